/*
 * Holds one latency reading tagged "latency"; setPing stores null when it is given exactly
 * Float.MIN_VALUE.
 */
package de.garrotec.data.tool.model;

public class NCmqAppToolLatencyData extends NCmqAppToolData {
    public Float ping;

    public NCmqAppToolLatencyData() {
        super("latency");
    }

    public void setPing(final float ping) {
        this.ping = ping == Float.MIN_VALUE ? null : ping;
    }

    public Float getPing() {
        return ping;
    }
}
