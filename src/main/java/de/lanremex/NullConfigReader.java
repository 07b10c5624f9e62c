/*
 * Supplies a PropertyReader that reads no data: each getter returns a fixed answer, so a parse
 * routine fed with it builds an object made only of defaults. It keeps no state, and close and
 * flush do nothing, so calls may come in any order and any number of times.
 */
package de.lanremex;

/**
 * Utility class to provide object definitions without context.
 */
public final class NullConfigReader implements PropertyReader  {

    @Override
    public void close() {}

    @Override
    public void flush() {}

    /**
     * The current format version, so records built from this reader take their current layout.
     */
    @Override
    public int getVersion() { return 62; }

    /**
     * Returns the first declared constant of the given enum, whatever the field. An enum type
     * without constants makes the index fail with an ArrayIndexOutOfBoundsException.
     */
    @Override public <E extends Enum<E>> E getEnum(Schema.Sized field, Class<E> enumType) { return enumType.getEnumConstants()[0]; }

    /**
     * Array getters return null rather than an empty array, so a caller that loops over the result
     * must check for null first.
     */
    @Override public <E extends Enum<E>> E[] getEnumArray(Schema.Sized field, Class<E> enumType) { return null; }

    @Override public float[] getFloatArray(Schema.Sized field) { return null; }

    @Override public int[] getIntArray(Schema.Sized field) { return null; }

    @Override public long[] getLongArray(Schema.Sized field) { return null; }

    @Override public short[] getShortArray(Schema.Sized field) { return null; }

    @Override public String[] getStringArray(Schema.Sized field) { return null; }

    @Override public String[] getTextArray(Schema.Sized field) { return null; }

    @Override public float getFloat(Schema.Sized field) { return 0; }

    @Override public int getInt(Schema.Sized field) { return 0; }

    @Override public long getLong(Schema.Sized field) { return 0; }

    @Override public double getDouble(Schema.Sized field) { return 0; }

    @Override public byte getByte(Schema.Sized field) { return 0; }

    @Override public short getShort(Schema.Sized field) { return 0; }

    /**
     * Every getter yields false, 0 or null, except getEnum, getVersion and getApiLevel.
     */
    @Override public boolean getBoolean(Schema.Sized field) { return false; }

    @Override public String getString(Schema.Sized field) { return null; }

    @Override public String getText(Schema.Sized field) { return null; }

    @Override public String getRawString(Schema.Sized field) {
        return null;
    }

    @Override
    public float getFloatValue(Schema.Sized field) {
        return 0;
    }

    @Override
    public long getLongValue(Schema.Sized field) {
        return 0;
    }

    @Override
    public String getValue(Schema.Sized field) {
        return null;
    }

    @Override public Boolean getBooleanObject(Schema.Sized field) { return null; }

    @Override public String getLabel(Schema.Sized field) { return null; }

    /**
     * Same value as getVersion. A reader that branches on API level, such as PermissionConfig with
     * its threshold of 26, takes the branch for newer levels and so reads the enum field through
     * getEnum.
     */
    @Override public int getApiLevel() { return 62; }
}
