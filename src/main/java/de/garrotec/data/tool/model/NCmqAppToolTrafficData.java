/*
 * Holds received and sent byte counts tagged "traffic" as nullable floats.
 */
package de.garrotec.data.tool.model;

public class NCmqAppToolTrafficData extends NCmqAppToolData {
    public Float bytesRx;
    public Float bytesTx;

    public NCmqAppToolTrafficData() {
        super("traffic");
    }

    /**
     * Only an exact Float.MIN_VALUE becomes null; any other value, zero included, is stored.
     */
    public void setBytesRx(final float bytesRx) {
        this.bytesRx = bytesRx == Float.MIN_VALUE ? null : bytesRx;
    }

    public void setBytesTx(final float bytesTx) {
        this.bytesTx = bytesTx == Float.MIN_VALUE ? null : bytesTx;
    }

    public Float getBytesRx() {
        return bytesRx;
    }

    public Float getBytesTx() {
        return bytesTx;
    }
}
