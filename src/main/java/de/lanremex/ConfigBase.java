package de.lanremex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract base class for storing settings that are grouped into a particular entity (e.g. an object).
 * <p>
 * This class is used to implement specialized classes for grouping settings together that pertain to
 * a particular object. Stored settings are persisted using {@code SharedPreferences},
 * with a key generated from the identification object (at most one object is kept registered with the
 * same key).
 * </p>
 */
public abstract class ConfigBase {

    /**
     * Listener registration never adds the same listener twice.
     */
    public final TypedArrayList<Listener> listeners = TypedArrayList.create(Listener.class);

    public static abstract class Listener {
        public abstract void onChanged();
    }

    public interface ConfigKey {
        String name();
        String getGroup();
    }

    /**
     * Builds a key for the given configuration type from its simple class name and its name.
     *
     * @param type the object identification
     * @return a string identifying the object
     */
    public static String buildKey(ConfigKey type) {
        // Uses the simple class name plus name(). A constant MAIN of a.b.SettingsKey gives
        // "SettingsKeyMAIN". For a nested class, "Outer$Inner" is kept whole.
        String key = type.getClass().getName();
        int point = key.lastIndexOf('.');
        if (point > 0)
            key = key.substring(point + 1) + type.name();
        else
            key += type.name();
        return key;
    }

    /// Registry of created instances and their keys.
    public final static List<ConfigBase> instances = new ArrayList<>();
    /**
     * Must stay in step with instances: unregisterDuplicate looks up the instance for any key
     * found here.
     */
    public final static Set<String> keys = new HashSet<>();

    public final TypedArrayList<Setting> settings = TypedArrayList.create(Setting.class);
    public final SharedPreferences prefs;

    public final String key;
    public final ConfigKey keyType;
    public final int version;

    /**
     * Creates a new settings group for storing related settings.
     *
     * @param keyType identification object from which the persistence key is built
     */
    public ConfigBase(ConfigKey keyType) {
        this(buildKey(keyType), keyType);
    }

    public final void addListener(Listener listener) {
        // Duplicates are detected with equals.
        if (this.listeners.indexOf(listener) < 0)
            this.listeners.add(listener);
    }

    public final void notifyListeners() {
        for (Listener listener : this.listeners)
            listener.onChanged();
    }

    public ConfigBase(String key, ConfigKey keyType) {
        // Must be set before unregisterDuplicate(), which reads this.key.
        this.key = key;
        unregisterDuplicate();
        this.keyType = keyType;
        this.version = -1;
        // Without an application there is no store, and load() and save() do nothing. The
        // preference file is named "Cnf_" plus the key.
        this.prefs = AppHelper.getApplication() == null ? null
                : AppHelper.getApplication().getSharedPreferences("Cnf_" + key, Context.MODE_PRIVATE);
        synchronized (instances) {
            instances.add(this);
            keys.add(key);
        }
    }

    /**
     * Finds a particular setting from the given setting store.
     *
     * @param store the setting id
     * @return the setting, or 'null' if not found
     */
    public final Setting findSetting(TextValue store) {
        // Matches the store by identity.
        for (Setting s : this.settings)
            if (s.getSettingsStore() == store)
                return s;
        return null;
    }

    /**
     * Loads all group settings from the persistent store, overriding settings that
     * have been set but not stored.
     */
    public void load() {
        if (this.prefs == null)
            return;
        for (Setting s : this.settings)
            s.loadFromPrefs(this.prefs);
    }

    /**
     * Saves all settings of the group in persistent storage.
     */
    public void save() {
        if (this.prefs == null)
            return;
        SharedPreferences.Editor ed = this.prefs.edit();
        // Clearing and committing first removes keys of settings that no longer exist. Both
        // commits are synchronous.
        ed.clear();
        ed.commit();
        for (Setting s : this.settings)
            s.saveToPrefs(ed);
        ed.commit();
    }

    /**
     * Adds a setting for member access.
     *
     * @param setting the setting
     * @param store the store for the setting
     * @return the saved setting
     */
    public Setting addSetting(Setting setting, TextValue store) {
        // Settings are loaded and saved in the order they are added. There is no duplicate check.
        this.settings.add(setting);
        return setting;
    }

    /*
     ***************************************************************************
     * Object initialization
     ***************************************************************************
     */

    public final void unregisterDuplicate() {
        // A new object with the same key and class replaces the old one in the registry. A
        // different class throws AssertionError, even with assertions disabled.
        synchronized (instances) {
            if (!keys.contains(key))
                return;
            ConfigBase obj = null;
            for (ConfigBase settings : instances)
                if (settings.key.equals(key)) {
                    obj = settings;
                    break;
                }
            if (!obj.getClass().getName().equals(this.getClass().getName()))
                throw new AssertionError(String.format("Config object with key '%s' exists!", key));
            instances.remove(obj);
            keys.remove(key);
        }
    }

    public final TypedArrayList<Setting> getSettings() {
        return this.settings;
    }

}
