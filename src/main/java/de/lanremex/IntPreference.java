/*
 * Stores an EnumOption's selected index as an int preference. The option itself holds the live
 * selection, and cachedValue is the fallback index.
 */
package de.lanremex;

import android.content.SharedPreferences;

/**
 * A preference that stores the index of an enumeration option.
 *
 */
public final class IntPreference<T extends EnumOption.EnumItem> extends Setting {
	public final EnumOption<T> source;
	/**
	 * The index copied from the source option at creation. It is used as the default when no
	 * stored preference exists.
	 */
	public int cachedValue;

	public IntPreference(EnumOption<T> source, ConfigBase.ConfigKey key, ConfigBase owner) {
		super(owner, key, source);
		this.source = source;
	}

	public static <T extends EnumOption.EnumItem> IntPreference<T> create(ConfigBase owner, EnumOption<T> source, ConfigBase.ConfigKey name) {
		IntPreference<T> ret = new IntPreference<>(source, name, owner);
		// loadFrom runs before bind, so cachedValue holds the option's starting index before any
		// stored value is read.
		ret.loadFrom(source);
		ret.bind(source);
		return ret;
	}

	@Override
	public String getStore() {
		return source.getValue();
	}

	@Override
	public void saveValue(String value, boolean notify) {
		source.set(value);
		if (notify)
			owner.notifyListeners();
	}

	@Override
	public void loadFromPrefs(SharedPreferences preferences) {
		try {
			source.setIndex(preferences.getInt(getKey(), cachedValue));
		} catch (Throwable t) {
			// A stored value of the wrong type resets to index 0, not to cachedValue.
			source.setIndex(0);
		}
	}

	@Override
	public void saveToPrefs(SharedPreferences.Editor editor) {
		editor.putInt(getKey(), source.getIndex());
	}

	/**
	 * Copies the index from the given option, which create passes as the bound one itself, and
	 * records it as the load default.
	 */
	public final void loadFrom(EnumOption<T> source) {
		this.source.setIndex(source.getIndex());
		this.cachedValue = source.getIndex();
	}

	@Override
	public EnumOption<T> getSettingsStore() {
		return source;
	}
}
