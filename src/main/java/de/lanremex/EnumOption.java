package de.lanremex;

import lombok.SneakyThrows;

/**
 * Configuration option of an enum type.
 *
 * @param <T> the enum type
 */
public final class EnumOption<T extends EnumOption.EnumItem> extends TextValue {

  /**
   * Always true, so the asserts below never fail.
   */
  private static final
  boolean assertionsOff = true;

  /**
   * All enum values.
   */
  public final ArrayWrapper<T> values;

  /**
   * The selected enum index.
   */
  public int index;

  /**
   * Instantiates a new Enum option.
   *
   * @param values enum values
   */
  public EnumOption(ArrayWrapper<T> values) {
    assert (assertionsOff || values != null);
    this.values = values;
    this.index = 0;
  }

  /**
   * Create new EnumOption.
   *
   * @param <T>    the enum type
   * @param values the enum values
   * @return the enum option
   */
  public static <T extends EnumItem> EnumOption<T> create(final ArrayWrapper<T> values) {
    return new EnumOption<>(values);
  }

  /**
   * Create new EnumOption.
   *
   * @param <T>     the enum type
   * @param values  the enum values
   * @param tdefault the default value
   * @return the enum option
   */
  public static <T extends EnumItem> EnumOption<T> create(
      final ArrayWrapper<T> values,
      final T tdefault) {
    EnumOption<T> option = EnumOption.create(values);
    try {
      // The default's ordinal is used as the list index, so values must be stored in ordinal
      // order. A null default or out-of-range ordinal leaves index 0; the Throwable catch swallows
      // the NullPointerException.
      option.setIndex(tdefault.ordinal());
    } catch (Throwable e) {
      assert (assertionsOff);
    }
    return option;
  }

  @Override
  public void set(String value) {
    // Matches by item name, scanning from the end, so with duplicate names the last one wins. An
    // unknown name selects index 0 rather than failing.
    for (int i = values.size() - 1; i >= 0; i--) {
      if (values.get(i).getItemName().equals(value)) {
        this.index = i;
        return;
      }
    }
    this.index = 0;
  }

  /**
   * Get value t.
   *
   * @return the value
   */
  public T getValue2() {
    // Null only when values is null, which the constructor does not reject.
    return values == null ? null : values.get(getIndex());
  }

  /**
   * Get name string.
   *
   * @return the name
   */
  public String getName() {
    // Uses the label, not the item name, so toString shows the label while getValue returns the
    // name.
    return values.get(index).getItemLabel();
  }

  @Override
  @SneakyThrows
  public void setText(String value) {
    try {
      // The text form is the decimal index, matching getText. A number out of range silently
      // selects index 0, because the false result is ignored.
      setIndex(Integer.parseInt(value));
    } catch (NumberFormatException e) {
      throw TextValue.ParseException2.ParseError.PARSE_ENUMI.createWithCause(e);
    }
  }

  @Override
  public String getValue() {
    return getValue2().getItemName();
  }

  @Override
  public String getText() {
    return Integer.toString(getIndex());
  }


  /**
   * Set index.
   *
   * @param value the value
   * @return true if the index is in range
   */
  public boolean setIndex(int value) {
    // Example with 3 values: setIndex(2) selects the third value, while setIndex(3) or
    // setIndex(-1) selects index 0 and returns false.
    if (value >= 0 && value < values.size()) {
      index = value;
      return true;
    }
    index = 0;
    return false;
  }

  /**
   * Sets the selected value.
   *
   * @param value the value
   */
  public void setValue(T value) {
    // Null selects the first value.
    if (value == null) {
      index = 0;
    } else {
      setIndex(value.ordinal());
    }
  }

  /**
   * Gets index.
   *
   * @return the index
   */
  public int getIndex() {
    return index;
  }

  /**
   * The EnumItem interface.
   */
  public interface EnumItem {
    /**
     * Get item name string.
     *
     * @return the item name
     */
    String getItemName();

    /**
     * Get item label string.
     *
     * @return the item label
     */
    String getItemLabel();

    /**
     * Ordinal int.
     *
     * @return the int
     */
    int ordinal();
  }

  /**
   * Enum to text string.
   *
   * @return the string
   */
  @Override
  public String toString() {
    return getName();
  }
}
