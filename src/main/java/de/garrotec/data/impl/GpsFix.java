/*
 * Holds one position fix as immutable fields, built either from a PropertyReader or from explicit
 * values, and written back out field by field through a FieldWriter under the GpsField keys. The
 * reader constructor adapts to the record version: fields a version lacks get Short.MIN_VALUE or
 * false instead of being read, and version 37 has an extra geofence id that is read but not kept.
 * DEFAULT is a shared instance parsed once from Schema.defaultHandler, and parse lets any
 * instance, DEFAULT included, create new ones from a reader.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;

public final class GpsFix extends StateRecord.IdentifiedRecordBase {

    /**
     * Built once in the static block below; it is null if that parse throws DataException while
     * assertions are disabled.
     */
    public static final GpsFix DEFAULT;

    public final GpsFix.GpsSource source;
    public final long ltime;
    public final float lon;
    public final float lat;
    public final short alt;
    public final short speed;
    public final short speedAcc;
    public final short accuracy;
    public final short verticalAccuracy;
    public final short bearing;
    /**
     * Boxed, but both constructors assign a primitive boolean, so it is never null here.
     */
    public final Boolean mockLoc;

    static {
        GpsFix defaultRecord;
        try {
            defaultRecord = new GpsFix(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            defaultRecord = null;
        }
        DEFAULT = defaultRecord;
    }

    @Override
    public GpsFix parse(PropertyReader reader) {
        return new GpsFix(reader);
    }

    @Override
    public void write(FieldWriter writer) {
        // GEOFENCE_ID is never written, so a record read at version 37 and written again carries
        // no geofence id.
        writer.putEnum(GpsFix.GpsField.SOURCE, this.source);
        writer.putLongValue(GpsFix.GpsField.LTIME, this.ltime);
        writer.putFloat(GpsFix.GpsField.LON, this.lon);
        writer.putFloat(GpsFix.GpsField.LAT, this.lat);
        writer.putShort(GpsFix.GpsField.ALT, this.alt);
        writer.putShort(GpsFix.GpsField.SPEED, this.speed);
        writer.putShort(GpsFix.GpsField.SPEED_ACC, this.speedAcc);
        writer.putShort(GpsFix.GpsField.ACCURACY, this.accuracy);
        writer.putShort(GpsFix.GpsField.VERTICAL_ACCURACY, this.verticalAccuracy);
        writer.putShort(GpsFix.GpsField.BEARING, this.bearing);
        writer.putBoolean(GpsFix.GpsField.MOCK_LOC, this.mockLoc);
    }

    public GpsFix(PropertyReader reader) {
        super(reader, false, false);
        this.source = reader.getEnum(GpsFix.GpsField.SOURCE, GpsFix.GpsSource.class);
        this.ltime = reader.getLong(GpsFix.GpsField.LTIME);
        this.lon = reader.getFloat(GpsFix.GpsField.LON);
        this.lat = reader.getFloat(GpsFix.GpsField.LAT);
        this.alt = reader.getShort(GpsFix.GpsField.ALT);
        this.speed = reader.getShort(GpsFix.GpsField.SPEED);
        // Worked example: at version 48 speedAcc is Short.MIN_VALUE without a read, while MOCK_LOC
        // below is already read because 48 > 47; at version 49 both are read.
        this.speedAcc = (short)(reader.getVersion() > 48 ? reader.getShort(GpsFix.GpsField.SPEED_ACC) : Short.MIN_VALUE);
        this.accuracy = reader.getShort(GpsFix.GpsField.ACCURACY);
        // One flag gates both vertical accuracy and bearing, which start at version 26; at version
        // 25 both are Short.MIN_VALUE.
        boolean v26 = reader.getVersion() >= 26;
        this.verticalAccuracy = v26 ? reader.getShort(GpsFix.GpsField.VERTICAL_ACCURACY) : Short.MIN_VALUE;
        this.bearing = v26 ? reader.getShort(GpsFix.GpsField.BEARING) : Short.MIN_VALUE;
        if (reader.getVersion() == 37) {
            // Version 37 carries a geofence id that is read and discarded
            reader.getValue(GpsFix.GpsField.GEOFENCE_ID);
        }

        boolean mockLoc;
        if (reader.getVersion() > 47) {
            mockLoc = reader.getBoolean(GpsFix.GpsField.MOCK_LOC);
        } else {
            mockLoc = false;
        }

        this.mockLoc = mockLoc;
    }

    /**
     * Builds a fix from known values without a reader; the super call gets null in place of a
     * reader.
     */
    public GpsFix(final GpsFix.GpsSource source, final long ltime, final float lon, final float lat, final short alt, final short speed, final short speedAcc, final short accuracy, final short verticalAccuracy, final short bearing, final boolean mockLoc) {
        super(null, false, false);
        this.source = source;
        this.ltime = ltime;
        this.lon = lon;
        this.lat = lat;
        this.alt = alt;
        this.speed = speed;
        this.speedAcc = speedAcc;
        this.accuracy = accuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.bearing = bearing;
        this.mockLoc = mockLoc;
    }

    @Override
    public String getType() {
        return "gps";
    }

    /**
     * Field keys for reading and writing; each constant records whether its value may be null, a
     * width returned by size(), and a present flag.
     */
    public enum GpsField implements Schema.Sized {
        SOURCE(false),
        LTIME(false),
        LON(false),
        LAT(false),
        ALT(true),
        SPEED(true),
        SPEED_ACC(true),
        ACCURACY(true),
        VERTICAL_ACCURACY(true),
        BEARING(true),
        /**
         * The only constant with a non-zero width (30) and with present set to false; the reader
         * constructor reads it at version 37 only.
         */
        GEOFENCE_ID(true, 30, false),
        MOCK_LOC(true);

        public static final ArrayWrapper<GpsFix.GpsField> LOOKUP = ArrayWrapper.of(values());
        public final int width;
        public final boolean nullable;
        public final boolean present;

        private GpsField(final boolean nullable) {
            this.width = 0;
            this.nullable = nullable;
            this.present = true;
        }

        private GpsField(final boolean nullable, final int width, final boolean present) {
            this.width = width;
            this.nullable = nullable;
            this.present = present;
        }

        @Override
        public int size() {
            return this.width;
        }
    }

    public enum GpsSource {
        GPS,
        NET,
        FUSED,
        INVALID;

    }
}
