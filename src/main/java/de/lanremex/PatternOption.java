/*
 * Binds a StringField to a config setting whose text may be checked against a regular expression
 * and stored in SharedPreferences as a string. saveValue writes the new text, runs validate,
 * notifies listeners when asked, and restores the previous text if validation throws.
 */
package de.lanremex;

import android.content.SharedPreferences;

import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * The Pattern stringField based option.
 */
public final class PatternOption extends Setting {

  /**
   * The pattern to match.
   */
  public Pattern pattern;

  /**
   * the default value.
   */
  public String defaultValue;

  /**
   * The stringField.
   */
  public final StringField value;

  /**
   * If empty allowed.
   */
  public boolean allowEmpty = true;

  public PatternOption(
      final StringField owner,
      final ConfigBase.ConfigKey key,
      final ConfigBase parent,
      final int flags,
      final String pattern) {
    super(parent, key, flags, owner);
    this.value = owner;
    // The field's value at construction is the default that loadFromPrefs falls back to.
    this.defaultValue = owner.value;
    setPattern(pattern);
  }

  public static PatternOption create(
      final ConfigBase parent,
      final StringField owner,
      final ConfigBase.ConfigKey key) {
    return create(parent, owner, key, 0);
  }

  /**
   * Create pattern option.
   *
   * @param parent the parent
   * @param owner  the owner
   * @param key    the key
   * @param flags  the flags
   * @return the pattern option
   */
  public static PatternOption create(
      final ConfigBase parent,
      final StringField owner,
      final ConfigBase.ConfigKey key,
      final int flags) {
    PatternOption option =
        new PatternOption(owner, key, parent, flags, null);
    option.bind(owner);
    return option;
  }

  /**
   * Validates the option.
   */
  @SneakyThrows
  public final void validate() throws AppException {
    // Empty text skips the pattern check entirely; it passes while allowEmpty is true, its initial
    // setting, and otherwise throws CNF_STR_EMP.
    if (value.isEmpty()) {
      if (!allowEmpty) {
        throw Setting.ConfigException.ErrorCode.CNF_STR_EMP.create(getName());
      }
      return;
    }
    // matches requires the whole text to fit, not a substring; for example the pattern [0-9]+
    // rejects "12a".
    if ((pattern != null) && (!pattern.matcher(value.value).matches())) {
      throw Setting.ConfigException.ErrorCode.CNF_STR_REG.create(value.value, getName(),
          pattern.pattern());
    }
  }

  @Override
  @SneakyThrows
  public void saveValue(String value, boolean notify) {
    String old = this.value.value;
    // Identical text returns early without validating or notifying, while a null old value always
    // goes through.
    if (old != null && old.equals(value)) {
      return;
    }
    try {
      this.value.value = value;
      validate();
      if (notify) {
        owner.notifyListeners();
      }
    } catch (AppException e) {
      this.value.value = old;
      throw e;
    }
  }

  @Override
  public void loadFromPrefs(SharedPreferences prefs) {
		value.value = prefs.getString(getKey(), defaultValue);
  }

  @Override
  public void saveToPrefs(SharedPreferences.Editor editor) {
    editor.putString(getKey(), value.value);
  }

  /**
   * Sets pattern.
   *
   * @param pattern the pattern
   */
  public void setPattern(String pattern) {
    this.pattern = (pattern == null) ?
        null : Pattern.compile(pattern);
  }

  @Override
  public StringField getSettingsStore() {
    return value;
  }
}
