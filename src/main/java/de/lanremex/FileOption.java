package de.lanremex;

import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

public final class FileOption extends Setting {

	/**
	 * File value.
	 */
	public File file;

	/**
	 * If canonical.
	 */
	public final boolean canonical;

	/**
	 * Owner value.
	 */
	public final PathOption owner2;

	/**
	 * Key2 value.
	 */
	public final String key2;

	/**
	 * Create file option.
	 *
	 * @param owner owner
	 * @param canonical If canonical
	 * @param key key
	 * @param parent parent
	 * @param key2 key2
	 */
	public FileOption(PathOption owner,
                   boolean canonical,
                   ConfigBase.ConfigKey key,
                   ConfigBase parent,
                   String key2) {
		// Passes 0 as flags and the PathOption as the backing store.
		super(parent, key,0, owner);
		this.owner2 = owner;
		// Captures the owner's file at construction. getFile never returns null, so this is at
		// worst the cache directory. It is the default in loadFromPrefs.
		this.file = owner.getFile();
		this.canonical = canonical;
		this.key2 = key2;
	}

	/**
	 * Create file option.
	 *
	 * @param parent parent
	 * @param owner owner
	 * @param key key
	 * @param canonical If canonical
	 * @param key2 key2
	 * @return the file option
	 */
	public static FileOption create(
      ConfigBase parent,
      PathOption owner,
      ConfigBase.ConfigKey key,
      boolean canonical,
      String key2) {
		FileOption option =
        new FileOption(owner, canonical, key, parent, key2);
    option.bind(owner);
    return option;
	}

	@Override
	public void saveValue(String value, boolean notify) {
    File old = owner2.getFile();
    File newf = new File(value);
    // Compares against the raw new File(value), so a relative or non-canonical spelling of the
    // same path still goes on to be stored.
    if (old != null && old.equals(newf)) {
      return;
    }
    try {
      // Canonical resolution can fail with IOException. The absolute path is stored instead, so a
      // value is always set.
      owner2.setFile(newf.getCanonicalFile());
    } catch (IOException e) {
      owner2.setFile(newf.getAbsoluteFile());
    }
    if (notify) {
      owner.notifyListeners();
    }
	}

	@Override
	public void loadFromPrefs(SharedPreferences prefs) {
		// Falls back to the path captured at construction when the key is absent.
		owner2.setText(prefs.getString(getKey(), file.getAbsolutePath()));
	}

	@Override
	public void saveToPrefs(SharedPreferences.Editor editor) {
		editor.putString(getKey(), owner2.getText());
	}

	@Override
	public PathOption getSettingsStore() {
		return owner2;
	}
}
