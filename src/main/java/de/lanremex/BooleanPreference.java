/*
 * Binds a BooleanOption to a stored boolean preference. The option's own value is the live state
 * and the default. The load and save methods copy that value to and from SharedPreferences under
 * getKey().
 */
package de.lanremex;

import android.content.SharedPreferences;

/**
 * A preference with a boolean value.
 */
public final class BooleanPreference extends Setting {
	public final BooleanOption preference;
	public final boolean defaultValue;

	public BooleanPreference(BooleanOption option, ConfigBase.ConfigKey name, ConfigBase owner) {
		super(owner, name, option);
		preference = option;
		defaultValue = option.value;
	}

	public static BooleanPreference create(ConfigBase owner, BooleanOption option, ConfigBase.ConfigKey key) {
		final var ret = new BooleanPreference(option, key, owner);
		ret.bind(option);
		return ret;
	}

	@Override
	public void saveValue(String value, boolean notify) {
		// The old value is taken before set parses the text. Listeners are then told only when
		// notify is requested and the boolean actually changed.
		final var oldEnabled = preference.value;
		preference.set(value);
		if (notify && oldEnabled != preference.value)
			owner.notifyListeners();
	}

	@Override
	public void loadFromPrefs(SharedPreferences preferences) {
		// A stored value of the wrong type, or any other failure, falls back to the default
		// captured at construction.
		try {
			preference.value = preferences.getBoolean(getKey(), defaultValue);
		} catch (Throwable t) {
			preference.value = defaultValue;
		}

	}

	@Override
	public void saveToPrefs(SharedPreferences.Editor editor) {
		editor.putBoolean(getKey(), preference.value);
	}

	@Override
	public BooleanOption getSettingsStore() {
		return preference;
	}
}
