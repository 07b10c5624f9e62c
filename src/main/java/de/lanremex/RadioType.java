package de.lanremex;

public enum RadioType {
    /**
     * Radio type unknown.
     */
    unknown, GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, RTTx1, HSDPA, HSUPA,
    /**
     * Reordering these constants changes the ordinal of every constant after the change.
     */
    HSPA, IDEN, EVDO_B, LTE, EHRPD, HSPAP, GSM, TD_SCDMA, IWLAN, LTE_CA, NR;

    /// wrapper of all values, created once
    public static final ArrayWrapper<RadioType> all = ArrayWrapper.of(values());

    public static ArrayWrapper<RadioType> getAll() { return all; }
}
