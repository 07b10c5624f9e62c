/*
 * Holds a Wi-Fi connection snapshot tagged "wifi": frequency, signal strength and link speed as
 * nullable shorts, plus address and network name strings. The fields are private, so the numeric
 * ones are written only through setters that turn Short.MIN_VALUE into null.
 */
package de.garrotec.data.tool.model;

public class NCmqAppToolWifiData extends NCmqAppToolData {
    private Short freq;
    private String ip4;
    private Short rssi;
    private Short speed;
    private String ssid;

    public NCmqAppToolWifiData() {
        super("wifi");
    }

    public void setFreq(final short freq) {
        this.freq = freq == Short.MIN_VALUE ? null : freq;
    }

    public void setRssi(final short rssi) {
        this.rssi = rssi == Short.MIN_VALUE ? null : rssi;
    }

    public void setSpeed(final short speed) {
        this.speed = speed == Short.MIN_VALUE ? null : speed;
    }

    public Short getFreq() {
        return freq;
    }

    public String getIp4() {
        return ip4;
    }

    public Short getRssi() {
        return rssi;
    }

    public Short getSpeed() {
        return speed;
    }

    public String getSsid() {
        return ssid;
    }

    public void setIp4(String ip4) {
        this.ip4 = ip4;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
