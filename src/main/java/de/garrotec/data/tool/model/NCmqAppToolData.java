/*
 * Base of the tool measurement classes: it holds the fixed type tag passed in by a subclass and a
 * writeData hook that returns null unless a subclass overrides it.
 */
package de.garrotec.data.tool.model;

import de.garrotec.data.impl.StateRecord;

public abstract class NCmqAppToolData {
    /**
     * Types: battery,browsing,cell,download,latency,ping,sensors,speedTest,traffic,upload,wifi,youtube
     */
    public final String dataType;

    public NCmqAppToolData(final String type) {
        this.dataType = type;
    }

    public String getDataType() {
        return dataType;
    }

    public StateRecord.GenericRecord<?> writeData() {
        return null;
    }
}
