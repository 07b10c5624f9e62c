package de.lanremex;

import java.util.Locale;

import lombok.SneakyThrows;

/**
 * The type Boolean option.
 */
public final class BooleanOption extends TextValue {
  /**
   * The current value.
   */
  public boolean value;

  /**
   * Create boolean option.
   */
  public BooleanOption() {
  }

  /**
   * Create boolean option.
   *
   * @param value the value
   */
  public BooleanOption(boolean value) {
    setValue(value);
  }

  /**
   * Sets value.
   *
   * @param value the value
   */
  public void setValue(boolean value) {
    this.value = value;
  }

  @Override
  public void setText(String value) {
    parse(value);
  }

  /**
   * Parse boolean text.
   *
   * @param text text to parse
   */
  @SneakyThrows
  public final void parse(String text) {
    // Lower-casing makes "TRUE" and "True" parse too. A null text throws NullPointerException
    // here, before the parse error is reached.
    text = text.toLowerCase(Locale.getDefault());
    if ("true".equals(text)) {
      value = true;
    } else if ("false".equals(text)) {
      value = false;
    } else {
      // Any other text, including an empty string, raises PARSE_BOOL with the lower-cased text,
      // and the current value stays unchanged.
      throw TextValue.ParseException2.ParseError.PARSE_BOOL.create(
          text);
    }
  }

  @Override
  public String toString() {
    return Boolean.toString(value);
  }
}
