package de.lanremex;

/**
 * Override network type as TelephonyDisplayInfo reports it (codes 0 to 5 in this order), stored by
 * ordinal in format versions 45 to 50.
 */
public enum OverType {
    NONE,
    LTE_CA,
    LTE_ADVANCED_PRO,
    NR_NSA,
    NR_NSA_MMWAVE,
    NR_ADVANCED,
    UNKNOWN
}
