/*
 * Holds one configuration entry owned by a `ConfigBase`, with its text kept in a `TextValue` store
 * and its key built from a `ConfigKey` name. Subclasses move the value to and from
 * `SharedPreferences`. `setEnabled` notifies the single observer only on a real change.
 * `saveValue` writes the store and, when asked, notifies the owner's listeners. `ConfigException`
 * carries an error code whose `getCode` returns a string resource id.
 */
package de.lanremex;

import android.content.SharedPreferences;

import de.garrotec.mc.R;

public abstract class Setting {
	public final int index;
	public Callback observer;
	public boolean enabled;
	public boolean pending;
	public final TextValue store;
	public final String key;
	public final ConfigBase owner;
	public final ConfigBase.ConfigKey type;

	public Setting(ConfigBase owner, ConfigBase.ConfigKey type, TextValue store)
	{
		// The group index is 0, so the key is the bare type name.
		this(owner, type.name(), type, 0, store);
	}

	public String getStore() {
		return this.store.getValue();
	}

	public Setting(ConfigBase owner, ConfigBase.ConfigKey type, int group, TextValue store)
	{
		// Only a positive group is appended: type `FOO` with group 2 gives key "FOO2", while 0 or
		// a negative group gives "FOO".
		this(owner, group > 0 ? type.name() + group : type.name(), type, group, store);
	}

	public Setting(ConfigBase owner, String key, TextValue store)
	{
		// With no type, `getName` falls back to this key.
		this(owner, key, null, 0, store);
	}

	public final String getName() {
		if (this.type == null) {
			return this.key;
		}
		String name = this.type.getGroup();
		if (this.index > 0) {
			// The index plus 32 is appended as decimal digits: group "Net" with index 3 becomes
			// "Net35".
			name = name + (this.index + 32);
		}
		int endIndex = StringUtil2.indexOf(name, '\n');
		// The name is cut at the `indexOf` result only when that result is above 0; 0 or below
		// keeps the whole name.
		return endIndex > 0 ? name.substring(0, endIndex) : name;
	}

	public Setting(ConfigBase owner, String key, ConfigBase.ConfigKey type, int index, TextValue store)
	{
		// The non-empty key rule is only checked when assertions are enabled.
		assert (!FileUtils.isNullOrEmpty(key));
		this.store = store;
		this.owner = owner;
		this.key = key;
		this.type = type;
		this.index = index;
		this.enabled = true;
		this.pending = false;
	}

	public final void setEnabled(boolean enabled) {
		// Returning early on an unchanged value makes the observer fire only on real transitions.
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		if (this.observer != null)
			this.observer.execute();
	}

	public void saveValue(String value, boolean save){
				// The store is always updated; owner listeners hear about it only when `save` is
				// true.
				this.store.set(value);
				if (save)
					this.owner.notifyListeners();
	}

	public void bind(TextValue value) {
		// Registers the given value with the owner; the final `store` field stays as it was
		// constructed.
		this.owner.addSetting(this, value);
	}

	public final String getKey() { return this.key; }

	public TextValue getSettingsStore(){
		return this.store;
	}

	public final boolean isPending() {
		return this.pending;
	}

	public final boolean isEnabledFlag() { return this.enabled; }

	public abstract void loadFromPrefs(SharedPreferences preferences);

	public abstract void saveToPrefs(SharedPreferences.Editor editor);

	public static final class ConfigException extends AppException
	{
		public ConfigException(ErrorCode code, Object... args) {
			super(code, null, args);
		}

		public static enum ErrorCode
				implements AppException2.CodeHolder
		{
			/**
			 * Each code keeps a string resource id, which `getCode` returns.
			 */
			CNF_STR_REG(R.string.FXA_CNF_STR_REG),
			CNF_STR_EMP(R.string.FXA_CNF_STR_EMP),  CNF_NUM_LIM(R.string.FXA_CNF_NUM_LIM),  CNF_FILE_NEX(R.string.FXA_CNF_FILE_NEX),
			CNF_FILE_CRD(R.string.FXA_CNF_FILE_CRD);
			public final int resId;

			private ErrorCode(int resId) { this.resId = resId; }

			public int getCode() {
				return this.resId;
			}

			public ConfigException create(Object... args) {
				return new ConfigException(this,args);
			}
		}
	}
}
