package de.lanremex;

/**
 * Every getter is keyed by Schema.Sized, the same key type FieldWriter puts take, so one field
 * constant names a value in both directions.
 */
public interface PropertyReader extends LogFile {

	public abstract long[] getLongArray(Schema.Sized key ) ;

	/**
	 * The enum getters take the Class because E is erased at run time.
	 */
	public abstract <E extends Enum<E>> E[] getEnumArray(Schema.Sized key, Class<E> enumClass) ;

	public abstract <E extends Enum<E>> E getEnum(Schema.Sized key,  Class<E> enumClass );

	public abstract short[] getShortArray(Schema.Sized key ) ;

	public abstract String[] getStringArray(Schema.Sized key ) ;

	public abstract short getShort(Schema.Sized key );

	/**
	 * Unlike getBoolean, the boxed return can carry null.
	 */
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



}
