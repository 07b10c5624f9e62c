/*
 * Holds a set of sensor readings tagged "sensors", each in a boxed field that stays null until its
 * setter gets a value other than the type's sentinel. Byte setters treat Byte.MIN_VALUE as
 * missing, short setters Short.MIN_VALUE, and float setters Float.MIN_VALUE. The fields are
 * public, so direct writes bypass that mapping. writeData is not overridden and returns null.
 */
package de.garrotec.data.tool.model;

public class NCmqAppToolSensorsData extends NCmqAppToolData {
    public Byte humidity;
    public Short light;
    public Float magnetX;
    public Float magnetY;
    public Float magnetZ;
    public Short pressure;
    public Byte proximity;

    public NCmqAppToolSensorsData() {
        super("sensors");
    }

    public void setHumidity(final byte humidity) {
        this.humidity = humidity == Byte.MIN_VALUE ? null : humidity;
    }

    public void setLight(final short light) {
        this.light = light == Short.MIN_VALUE ? null : light;
    }

    /**
     * The comparison is exact: only a reading equal to Float.MIN_VALUE, the smallest positive
     * float, becomes null, while 0.0f is stored as 0.0.
     */
    public void setMagnetX(final float magnetX) {
        this.magnetX = magnetX == Float.MIN_VALUE ? null : magnetX;
    }

    public void setMagnetY(final float magnetY) {
        this.magnetY = magnetY == Float.MIN_VALUE ? null : magnetY;
    }

    public void setMagnetZ(final float magnetZ) {
        this.magnetZ = magnetZ == Float.MIN_VALUE ? null : magnetZ;
    }

    public void setPressure(final short pressure) {
        this.pressure = pressure == Short.MIN_VALUE ? null : pressure;
    }

    public void setProximity(final byte proximity) {
        this.proximity = proximity == Byte.MIN_VALUE ? null : proximity;
    }

    public Byte getHumidity() {
        return humidity;
    }

    public Short getLight() {
        return light;
    }

    public Float getMagnetX() {
        return magnetX;
    }

    public Float getMagnetY() {
        return magnetY;
    }

    public Float getMagnetZ() {
        return magnetZ;
    }

    public Short getPressure() {
        return pressure;
    }

    public Byte getProximity() {
        return proximity;
    }
}
