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

  /**
   * Writes a whole record with its children; BinaryArchive stores it as a node of the archive.
   * @param event the record
   */
  default void writeNode(Event<?> event) { appendEvent(event); }

  /**
   * Writes a record built outside the sample tree, e.g. ScreenStats or TrafficUsage when a file
   * is closed.
   * @param event the record
   */
  default void write(Event<?> event) { writeNode(event); }

  // A string is kept either as raw bytes (one per char, read by getRawString, getString, getText
  // and getLabel) or as chars (two bytes each, read by getValue and, in arrays, getStringArray).

  default void putRawString(Schema.Sized field, String value) { putString(field, value); }

  default void putValue(Schema.Sized field, String value) { putString(field, value); }

  default void putLongValue(Schema.Sized field, long value) { putLong(field, value); }

  default void putTime(Schema.Sized field, long value) { putDate(field, value); }

  default void putStrings(Schema.Sized field, String[] value) { putStringList(field, value); }

  // The put forms choose the put method by the value's type.

  default void put(Schema.Sized field, byte value) { putByte(field, value); }

  default void put(Schema.Sized field, short value) { putShort(field, value); }

  default void put(Schema.Sized field, int value) { putInt(field, value); }

  default void put(Schema.Sized field, long value) { putLong(field, value); }

  default void put(Schema.Sized field, float value) { putFloat(field, value); }

  default void put(Schema.Sized field, boolean value) { putBoolean(field, value); }

  default void put(Schema.Sized field, Boolean value) { putBooleanObject(field, value); }

  default void put(Schema.Sized field, Enum<?> value) { putEnum(field, value); }

  default void put(Schema.Sized field, int[] value) { putIntArray(field, value); }

  // The write forms name the same values as the put methods.

  default void writeByte(Schema.Sized field, byte value) { putByte(field, value); }

  default void writeShort(Schema.Sized field, short value) { putShort(field, value); }

  default void writeInt(Schema.Sized field, int value) { putInt(field, value); }

  default void writeLong(Schema.Sized field, long value) { putLong(field, value); }

  default void writeLongValue(Schema.Sized field, long value) { putLongValue(field, value); }

  default void writeTimestamp(Schema.Sized field, long value) { putDate(field, value); }

  default void writeFloat(Schema.Sized field, float value) { putFloat(field, value); }

  default void writeDouble(Schema.Sized field, double value) { putDouble(field, value); }

  default void writeBoolean(Schema.Sized field, boolean value) { putBoolean(field, value); }

  default void writeBooleanOrNull(Schema.Sized field, Boolean value) { putBooleanObject(field, value); }

  default void writeEnum(Schema.Sized field, Enum<?> value) { putEnum(field, value); }

  default void writeString(Schema.Sized field, String value) { putString(field, value); }

  default void writeText(Schema.Sized field, String value) { putText(field, value); }

  default void writeLabel(Schema.Sized field, String value) { putRawString(field, value); }

  default void writeRawString(Schema.Sized field, String value) { putRawString(field, value); }

  default void writeByteString(Schema.Sized field, String value) { putRawString(field, value); }

  default void writeCharString(Schema.Sized field, String value) { putValue(field, value); }

  default void writeShortArray(Schema.Sized field, short[] value) { putShortArray(field, value); }

  default void writeIntArray(Schema.Sized field, int[] value) { putIntArray(field, value); }

  default void writeLongArray(Schema.Sized field, long[] value) { putLongArray(field, value); }

  default void writeFloatArray(Schema.Sized field, float[] value) { putFloatArray(field, value); }

  default void writeEnumArray(Schema.Sized field, Enum<?>[] all, Enum<?> value) { putEnumArray(field, all, value); }

  default void writeStringArray(Schema.Sized field, String[] value) { putStringArray(field, value); }

  default void writeStrings(Schema.Sized field, String[] value) { putStringList(field, value); }
}
