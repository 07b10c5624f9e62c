package de.lanremex;

/**
 * Reads typed values from a source, with each value looked up by a `Schema.Sized` key.
 * Implementations supply the abstract getters. The default methods add alternate names on top of
 * them: the version accessors return `getVersion`, `close` runs `flush`, and every read method
 * calls the matching getter with the same key. Overriding a getter therefore changes its read form
 * as well.
 */
public interface PropertyReader extends LogFile {

	public abstract long[] getLongArray(Schema.Sized key ) ;

	/**
	 * The enum class is passed in because the erased type `E` cannot list its constants or build
	 * an `E[]` at runtime.
	 */
	public abstract <E extends Enum<E>> E[] getEnumArray(Schema.Sized key, Class<E> enumClass) ;

	public abstract <E extends Enum<E>> E getEnum(Schema.Sized key,  Class<E> enumClass );

	public abstract short[] getShortArray(Schema.Sized key ) ;

	public abstract String[] getStringArray(Schema.Sized key ) ;

	public abstract short getShort(Schema.Sized key );

	@SuppressWarnings("all") public abstract Boolean getBooleanObject(Schema.Sized key) ;

	public abstract byte getByte(Schema.Sized key );

	public abstract String getString(Schema.Sized key ) ;

	public abstract String getText(Schema.Sized key ) ;

	public abstract String[] getTextArray(Schema.Sized key ) ;

	public abstract double getDouble(Schema.Sized key );

	public abstract int[] getIntArray(Schema.Sized key ) ;

	public abstract String getRawString(Schema.Sized key ) ;

	public abstract int getInt(Schema.Sized key );

	public abstract float getFloat(Schema.Sized key );

	public abstract long getLong(Schema.Sized key );

	public abstract String getLabel(Schema.Sized key ) ;

	public abstract boolean getBoolean(Schema.Sized key) ;

	public abstract String getValue(Schema.Sized key ) ;

	public abstract float getFloatValue(Schema.Sized key );

	public abstract long getLongValue(Schema.Sized key );

	public abstract float[] getFloatArray(Schema.Sized key );

	/**
	 * The format version of the data, which decides the fields a record holds.
	 */
	default int getFormatVersion() { return getVersion(); }

	/**
	 * The format version under the name PermissionConfig reads it.
	 */
	default int getApiLevel() { return getVersion(); }

	/**
	 * Closing only flushes, so unless an implementation overrides `close`, the reader can still be
	 * used afterwards.
	 */
	default void close() { flush(); }

	// The read forms name the same values as the getters.

	default long readTimestamp(Schema.Sized key) { return getLong(key); }

	default <E extends Enum<E>> E readEnum(Schema.Sized key, Class<E> enumClass) { return getEnum(key, enumClass); }

	default <E extends Enum<E>> E[] readEnumArray(Schema.Sized key, Class<E> enumClass) { return getEnumArray(key, enumClass); }

	default byte readByte(Schema.Sized key) { return getByte(key); }

	default boolean readBoolean(Schema.Sized key) { return getBoolean(key); }

	default short readShort(Schema.Sized key) { return getShort(key); }

	/**
	 * `readLong` and `readTimestamp` both call `getLong`, so a timestamp comes back as the same
	 * raw long with no conversion.
	 */
	default long readLong(Schema.Sized key) { return getLong(key); }

	default double readDouble(Schema.Sized key) { return getDouble(key); }

	default String readString(Schema.Sized key) { return getString(key); }

	default short[] readShortArray(Schema.Sized key) { return getShortArray(key); }

	default int[] readIntArray(Schema.Sized key) { return getIntArray(key); }

	default long[] readLongArray(Schema.Sized key) { return getLongArray(key); }

	default String[] readStringArray(Schema.Sized key) { return getStringArray(key); }

	/**
	 * `readStrings` and `readStringArray` both call `getStringArray` and give identical results.
	 */
	default String[] readStrings(Schema.Sized key) { return getStringArray(key); }
}
