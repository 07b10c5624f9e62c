/*
 * Holds one sensor sample: light, three magnetic field components, proximity, pressure and
 * humidity, each in a narrow primitive type. The reader constructor reads the fields under
 * SensorKey and substitutes MIN_VALUE sentinels for pressure and humidity on formats older than
 * version 20; write puts all seven back, and toToolData copies them into a tool data object.
 */
package de.garrotec.data.impl;

import de.garrotec.data.tool.model.NCmqAppToolData;
import de.garrotec.data.tool.model.NCmqAppToolSensorsData;
import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class SensorData extends StateRecord.IdentifiedRecordBase implements Constants2 {
    /**
     * Keys carry no optional flag and size() reports 0 for each.
     */
    public enum SensorKey implements Schema.Sized {
        LIGHT, MAGNET_X, MAGNET_Y, MAGNET_Z, PROXIMITY, PRESSURE, HUMIDITY;
        public static final ArrayWrapper<SensorKey> lookup = ArrayWrapper.of(SensorKey.values());
        @Override
        public int size() { return 0; }
    }
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static SensorData DEFAULT; static { SensorData df = null; try { df = new SensorData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "sens";
    }
    public final short light, pressure;
    public final float magnetX, magnetY,magnetZ;
    public final byte proximity, humidity;
    public SensorData(short light, float magnetX, float magnetY, float magnetZ, byte proximity, short pressure, byte humidity) {
        // Same base flags as the reader constructor, with no reader behind this instance.
        super(null, false, false);
        this.light = light;
        this.magnetX = magnetX;
        this.magnetY = magnetY;
        this.magnetZ = magnetZ;
        this.proximity = proximity;
        this.pressure = pressure;
        this.humidity = humidity;
    }
    @Override
    public SensorData parse(PropertyReader reader) {
        return new SensorData(reader);
    }
    public SensorData(PropertyReader reader) {
        super(reader, false, false);
        this.light     = reader.getShort(SensorKey.LIGHT);
        this.magnetX   = reader.getFloat(SensorKey.MAGNET_X);
        this.magnetY   = reader.getFloat(SensorKey.MAGNET_Y);
        this.magnetZ   = reader.getFloat(SensorKey.MAGNET_Z);
        this.proximity = reader.getByte(SensorKey.PROXIMITY);
        // Pressure and humidity exist only from format version 20 on
        if (reader.getVersion() >= 20) {
            this.pressure = reader.getShort(SensorKey.PRESSURE);
            this.humidity = reader.getByte(SensorKey.HUMIDITY);
        } else {
            // At version 19, for example, pressure becomes -32768 and humidity -128.
            this.pressure = Short.MIN_VALUE;
            this.humidity = Byte.MIN_VALUE;
        }
    }
    @Override
    public void write(FieldWriter writer) {
        writer.put(SensorKey.LIGHT, light);
        writer.put(SensorKey.MAGNET_X, magnetX);
        writer.put(SensorKey.MAGNET_Y, magnetY);
        writer.put(SensorKey.MAGNET_Z, magnetZ);
        writer.put(SensorKey.PROXIMITY, proximity);
        // Pressure and humidity are written even for a record from before version 20, so their
        // sentinels are written as values.
        writer.put(SensorKey.PRESSURE, pressure);
        writer.put(SensorKey.HUMIDITY, humidity);
    }
    /**
     * Builds a new object on each call and copies all seven fields unchanged, including any
     * sentinels.
     */
    public NCmqAppToolData toToolData() {
    	NCmqAppToolSensorsData toolData = new NCmqAppToolSensorsData();
    	toolData.setLight(light);
    	toolData.setMagnetX(magnetX);
    	toolData.setMagnetY(magnetY);
    	toolData.setMagnetZ(magnetZ);
    	toolData.setProximity(proximity);
    	toolData.setPressure(pressure);
    	toolData.setHumidity(humidity);
    	return toolData;
    }
}
