/*
 * Binds a DoubleValue to a config setting with numeric limits and stores it in SharedPreferences
 * as a float. Each create method builds the option and binds it to the DoubleValue it wraps.
 * saveValue writes text into that value, checks the limits and rolls back on error.
 */
package de.lanremex;

import android.content.SharedPreferences;

import lombok.SneakyThrows;

public final class DoubleOption extends Setting {
  
  /**
   * Minimum number value supported.
   */
  public final double min;
  
  /**
   * Maximum number value supported.
   */
  public final double max;
  
  /**
   * Default value.
   */
  public final double defaultValue;
  
  public final DoubleValue value;

	public DoubleOption(
      DoubleValue value,
      final ConfigBase.ConfigKey key,
      final ConfigBase parent,
      final double min,
      final double max) {
		super(parent, key, value);
		this.value = value;
    this.min = min;
    this.max = max;
    // The default is the number the wrapped value holds at construction, and loadFromPrefs falls
    // back to it.
    this.defaultValue = value.getNumber();
  }
  public static DoubleOption create(
      final ConfigBase parent,
      final DoubleValue owner,
      final ConfigBase.ConfigKey key) {

    // Without explicit limits the range spans every finite double.
    DoubleOption option =
        new DoubleOption(owner, key, parent, -Double.MAX_VALUE, Double.MAX_VALUE);
    option.bind(owner);
    return option;
  } 
  public static DoubleOption create(
      final ConfigBase parent,
      final DoubleValue owner,
      final ConfigBase.ConfigKey key,
      final double min,
      final double max) {

    DoubleOption option =
        new DoubleOption(owner, key, parent, min, max);
    option.bind(owner);
    return option;
  }
  
  /**
   * Create new DoubleOption.
   *
   * @param parent  the parent
   * @param owner   the owner of the value
   * @param key     unique key
   * @return the double option
   */
  public static DoubleOption create(
      final ConfigBase parent,
      final DoubleValue owner,
      final String key) {
    
    DoubleOption option =
        new DoubleOption(owner, key, parent, -Double.MAX_VALUE, Double.MAX_VALUE);
    option.bind(owner);
    return option;
  }
  
  public DoubleOption(
      DoubleValue value,
      final String key,
      final ConfigBase parent,
      final double min,
      final double max) {
    super(parent, key, value);
    this.value = value;
    this.min = min;
    this.max = max;
    this.defaultValue = value.getNumber();
  }

	@Override
  @SneakyThrows
  public void saveValue(String value, boolean notify) {
    final double old = this.value.getNumber();
    try {
      // The text is stored before it is checked, and any AppException from parsing or the limit
      // check restores old and is rethrown. Example: with min 0 and max 10, the text "12" throws
      // CNF_NUM_LIM and puts back the previous number.
      this.value.set(value);
      double newDoubleValue = this.value.getNumber();
      // An unchanged number returns early, so listeners are not notified, and this check runs
      // before the limit check.
      if (newDoubleValue == old) {
        return;
      }
      if (newDoubleValue < this.min || newDoubleValue > this.max) {
        throw Setting.ConfigException.ErrorCode.CNF_NUM_LIM.create(newDoubleValue, getName(), this.min, this.max);
      }
      if (notify) {
        owner.notifyListeners();
      }
    } catch (AppException e) {
      // restore old value
      this.value.setNumber(old);
      throw e;
    }
  }

  @Override
  public void loadFromPrefs(SharedPreferences prefs) {
    try {
      // Preferences hold a float, so a save and load round trip loses double precision; any
      // failure reading the key falls back to defaultValue.
      value.setNumber(prefs.getFloat(getKey(), (float)defaultValue));
    } catch (Throwable e) {
      value.setNumber(
          defaultValue);
    }
  }

  @Override
  public void saveToPrefs(SharedPreferences.Editor editor) {
    editor.putFloat(this.getKey(), (float) this.value.getNumber());
  }

  @Override
  public DoubleValue getSettingsStore() {
    return this.value;
  }
}
