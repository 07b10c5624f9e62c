package de.lanremex;

/**
 * Network types.
 *
 */
public enum RadioNetworkType {

    /**
     * LTE advanced pro
     */
    LTE_ADVANCED_PRO(2),

    /**
     * LTE CA
     */
    LTE_CA(1),

    /**
     * None
     */
    NONE(0),

    /**
     * NR advanced
     */
    NR_ADVANCED(5),

    /**
     * NR NSA
     */
    NR_NSA(3),

    /**
     * NR NSA mmWave
     */
    NR_NSA_MMWAVE(4),


    /**
     * Unknown
     */
    UNKNOWN(-1);

    /**
     * Lookup table.
     */
    public static final ArrayWrapper<RadioNetworkType> LOOKUP = ArrayWrapper.of(values());

    /**
     * Internal code
     */
    public final int code;

    /**
     * Instantiates a new network types.
     *
     * @param code
     *            the code
     */
    private RadioNetworkType(int code) {
        // Codes do not follow declaration order, so code differs from ordinal(). LOOKUP is built
        // from values() in declaration order.
        this.code = code;
    }
}
