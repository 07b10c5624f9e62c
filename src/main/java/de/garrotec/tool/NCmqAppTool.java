package de.garrotec.tool;

import de.garrotec.data.tool.model.NCmqAppToolData;

import java.util.List;

/**
 * An app's tool, registered through NCmqHelper.registerTool. The flags choose which of a sample's
 * records are handed to onSampleCreated as tool data after each sample.
 */
public abstract class NCmqAppTool {
    public final boolean cellData;
    public final boolean batteryData;
    public final boolean wifiData;
    public final boolean trafficData;
    public final boolean latencyData;
    public final boolean sensorsData;

    public NCmqAppTool(boolean cellData, boolean batteryData, boolean wifiData, boolean trafficData,
                       boolean latencyData, boolean sensorsData) {
        this.cellData = cellData;
        this.batteryData = batteryData;
        this.wifiData = wifiData;
        this.trafficData = trafficData;
        this.latencyData = latencyData;
        this.sensorsData = sensorsData;
    }

    public boolean isCellData() { return cellData; }

    public boolean isBatteryData() { return batteryData; }

    public boolean isWifiData() { return wifiData; }

    public boolean isTrafficData() { return trafficData; }

    public boolean isLatencyData() { return latencyData; }

    public boolean isSensorsData() { return sensorsData; }

    /**
     * Called after each sample with the selected records as tool data.
     */
    public abstract void onSampleCreated(List<NCmqAppToolData> data);
}
