package de.lanremex;

/**
 * Every put method takes a Schema.Sized field descriptor alongside the value, so the writer can
 * read the field's size() limit. In LogEntry, fields built without an explicit size report 0,
 * while TAG reports 50 and TEXT 256. putDate takes the time as a plain long rather than a date
 * object. putEnumArray takes the full set of enum constants plus the one selected value, not an
 * array of values. The array and list methods take the whole array in one call.
 */
public interface FieldWriter extends LogFile {
  /**
   * Push sub-record event.
   * @param subEvent sub-event
   */
  void appendEvent(Event<?> subEvent);

  /**
   * Field the write byte value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putByte(Schema.Sized field, byte value);

  /**
   * Field the write double value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putDouble(Schema.Sized field, double value);

  /**
   * Field the write float value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putFloat(Schema.Sized field, float value);

  /**
   * Field the write int value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putInt(Schema.Sized field, int value);

  /**
   * Field the write long value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putLong(Schema.Sized field, long value);

  /**
   * Field the write Boolean value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putBooleanObject(Schema.Sized field, Boolean value);

  /**
   * Field the write Enum value with name.
   *
   * @param field field info to write
   * @param value value to write
   */
  void putEnum(Schema.Sized field, Enum<?> value);

  /**
   * Field the write text value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putText(Schema.Sized field, String value);


  /**
   * Field the write short value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putShort(Schema.Sized field, short value);

  /**
   * Field the write boolean value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putBoolean(Schema.Sized field, boolean value);

  /**
   * Field the write float array with name.
   * @param field the field info to write
   * @param value the float array value to write
   */
  void putFloatArray(Schema.Sized field, float[] value);

  /**
   * Field the write int array with name.
   * @param field the field info to write
   * @param value the int array value to write
   */
  void putIntArray(Schema.Sized field, int[] value);

  /**
   * Field the write long array with name.
   * @param field the field info to write
   * @param value the long array value to write
   */
  void putLongArray(Schema.Sized field, long[] value);

  /**
   * Field the write enum array with name.
   * @param field the field info to write
   * @param all the enum values
   * @param value the enum value to write
   */
  void putEnumArray(
      Schema.Sized field, Enum<?>[] all, Enum<?> value);

  /**
   * Field the write string array with name.
   * @param field the field info to write
   * @param value the string array value to write
   */
  void putStringArray(Schema.Sized field, String[] value);

  /**
   * Field the write short array with name.
   * @param field the field info to write
   * @param value the short array value to write
   */
  void putShortArray(Schema.Sized field, short[] value);

  /**
   * Field the write date value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putDate(Schema.Sized field, long value);

  /**
   * Field the write string value with name.
   * @param field field info to write
   * @param value value to write
   */
  void putString(Schema.Sized field, String value);

  /**
   * Field the write string list with name.
   * @param field the field info to write
   * @param value the string array value to write
   */
  void putStringList(Schema.Sized field, String[] value);

  /**
   * Field the write string value.
   * @param field field info to write
   * @param value value to write
   */
  void putPrefixedString(Schema.Sized field, String value);

  /**
   * Field the write string with name.
   * @param field field info to write
   * @param value value to write
   */
  void putOptionalString(Schema.Sized field, String value);
}
