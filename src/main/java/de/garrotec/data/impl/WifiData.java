/*
 * Wi-Fi connection snapshot: SSID, BSSIDs, hashed BSSID, addresses, signal and link figures,
 * supplicant state and Wi-Fi standard. The reading constructor pulls each WifiField from a
 * PropertyReader and branches on the reader's version so older data still loads. write emits every
 * field unconditionally, in the same order. toToolData passes a subset to the tool layer. DEFAULT
 * comes from Schema.defaultHandler and stays null if that throws DataException while assertions
 * are off.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.HashUtil;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;
import de.lanremex.WifiStandard;
import de.garrotec.data.tool.model.NCmqAppToolData;
import de.garrotec.data.tool.model.NCmqAppToolWifiData;

public final class WifiData extends StateRecord.IdentifiedRecordBase implements Constants2 {

    public static final WifiData DEFAULT;

    static {
        WifiData wifiData;
        try {
            wifiData = new WifiData(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            wifiData = null;
        }
        DEFAULT = wifiData;
    }

    public final String ssid, bssid, bssid2nd, bssidHex, ip4, ip6;
    public final short rssi, linkSpeed, frequency;
    public final SupplicantState suppState;

    public final WifiStandard wifiStandard;

    @Override
    public WifiData parse(PropertyReader source) {
        return new WifiData(source);
    }

    /**
     * Copies only SSID, IPv4, RSSI, link speed and frequency; the BSSIDs, IPv6, supplicant state
     * and standard are not carried over.
     */
    public NCmqAppToolData toToolData() {
        final NCmqAppToolWifiData data = new NCmqAppToolWifiData();
        data.setSsid(ssid);
        data.setIp4(ip4);
        data.setRssi(rssi);
        data.setSpeed(linkSpeed);
        data.setFreq(frequency);
        return data;
    }

    /**
     * Fields are written in the order the reading constructor consumes them.
     */
    @Override
    public void write(FieldWriter dest) {
        dest.writeRawString(WifiField.SSID, this.ssid);
        dest.writeRawString(WifiField.BSSID, this.bssid);
        dest.writeRawString(WifiField.BSSID2ND, this.bssid2nd);
        dest.writeRawString(WifiField.BSSID_H, this.bssidHex);
        dest.writeString(WifiField.IP4, this.ip4);
        dest.writeLabel(WifiField.IP6, this.ip6);
        dest.writeShort(WifiField.RSSI, this.rssi);
        dest.writeShort(WifiField.LINK_SPEED, this.linkSpeed);
        dest.writeShort(WifiField.FREQUENCY, this.frequency);
        dest.writeEnum(WifiField.SUPP_STATE, this.suppState);
        dest.writeEnum(WifiField.WIFI_STANDARD, this.wifiStandard);
    }

    public static enum WifiField implements Schema.Sized {

        SSID(30),
        BSSID(20),
        BSSID2ND(20),
        /**
         * 128 fits a SHA-512 digest in hex: 512 bits at 4 bits per hex digit gives 128 characters.
         */
        BSSID_H(128),
        IP4(16),
        IP6(20),
        RSSI(true),
        LINK_SPEED(true),
        FREQUENCY(true),
        SUPP_STATE(true),
        WIFI_STANDARD(true);
        public static final ArrayWrapper<WifiField> ALL = ArrayWrapper.of(values());
        public final int size;
        public final boolean fixedWidth;

        private WifiField(int size) {
            this.size = size;
            this.fixedWidth = true;
        }

        /**
         * Non-string fields declare no size, only whether they are fixed width.
         */
        private WifiField(boolean fixedSize) {
            this.size = 0;
            this.fixedWidth = fixedSize;
        }

        @Override
        public int size() {
            return this.size;
        }
    }

    public WifiData(PropertyReader src) {
        super(src, false, false);
        this.ssid = src.getRawString(WifiField.SSID);
        this.bssid = src.getRawString(WifiField.BSSID);
        // Versions below 32 carry no second BSSID, so it stays null.
        this.bssid2nd = src.getVersion() >= 32 ? src.getRawString(WifiField.BSSID2ND) : null;
        String bssidText = src.getText(WifiField.BSSID_H);
        // Before version 43 the stored text is the plain BSSID and is hashed here, so loaded
        // records hold a hex digest either way. From version 43 on, the text is taken as already
        // hashed.
        this.bssidHex = src.getVersion() < 43 ? HashUtil.sha512Hex(bssidText) : bssidText;
        this.ip4 = this.validIp4(src.getString(WifiField.IP4));
        this.ip6 = src.getLabel(WifiField.IP6);
        this.rssi = src.getShort(WifiField.RSSI);
        this.linkSpeed = src.getShort(WifiField.LINK_SPEED);
        this.frequency = src.getShort(WifiField.FREQUENCY);
        this.suppState = src.getEnum(WifiField.SUPP_STATE, SupplicantState.class);
        // Versions below 44 have no standard field and fall back to WIFI_STANDARD_UNKNOWN.
        this.wifiStandard = src.getVersion() >= 44
                ? src.getEnum(WifiField.WIFI_STANDARD, WifiStandard.class) : WifiStandard.WIFI_STANDARD_UNKNOWN;
    }

    public final String validIp4(String ip4) {
        // Returns the input only when IPV4_PATTERN matches it in full; null stays null.
        return ip4 == null ? null : !IPV4_PATTERN.matcher(ip4).matches() ? null : ip4;
    }

    public WifiData(String ssid, String bssid, String bssid2nd, String bssidHex, String ip4, String ip6,
                    short rssi, short linkSpeed, short frequency,
                    SupplicantState suppState, WifiStandard wifiStandard) {
        // Values are stored as given. Unlike the reading constructor, this one does not validate
        // ip4 or hash bssidHex.
        super(null, false, false);
        this.ssid = ssid;
        this.bssid = bssid;
        this.bssid2nd = bssid2nd;
        this.bssidHex = bssidHex;
        this.ip4 = ip4;
        this.ip6 = ip6;
        this.rssi = rssi;
        this.linkSpeed = linkSpeed;
        this.frequency = frequency;
        this.suppState = suppState;
        this.wifiStandard = wifiStandard;
    }

    @Override
    public String getType() {
        return "wifi";
    }
}
