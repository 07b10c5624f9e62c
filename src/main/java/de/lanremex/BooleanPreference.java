package de.lanremex;

import android.content.SharedPreferences;

/**
 * A preference with a boolean value.
 */
public final class BooleanPreference extends Setting {
	public final BooleanOption preference;
	public final boolean defaultValue;

	/**
	 * The default is captured from the option's state at construction.
	 */
	public BooleanPreference(BooleanOption option, ConfigBase.ConfigKey name, ConfigBase owner) {
		super(owner, name, option);
		preference = option;
		defaultValue = option.enabled;
	}

	public static BooleanPreference create(ConfigBase owner, BooleanOption option, ConfigBase.ConfigKey key) {
		final var ret = new BooleanPreference(option, key, owner);
		ret.bind(option);
		return ret;
	}

	@Override
	public void saveValue(String value, boolean notify) {
		final var oldEnabled = preference.enabled;
		preference.set(value);
		// Listeners are notified only when the stored flag actually changed.
		if (notify && oldEnabled != preference.enabled)
			owner.notifyListeners();
	}

	@Override
	public void loadValue(SharedPreferences preferences) {
		// Any read failure, such as a value stored under another type, falls back to the default.
		try {
			preference.enabled = preferences.getBoolean(getKey(), defaultValue);
		} catch (Throwable t) {
			preference.enabled = defaultValue;
		}

	}

	@Override
	public void storeValue(SharedPreferences.Editor editor) {
		editor.putBoolean(getKey(), preference.enabled);
	}

	@Override
	public BooleanOption getOption() {
		return preference;
	}
}
