package de.lanremex;

/**
 * Internal uplink/downlink transfer types.
 * 
 * 
 */
public enum TransferDirection {

    /**
     * Downlink.
     */
    DOWNLOAD(0),

    /**
     * Uplink.
     */
    UPLOAD(1),

    /**
     * Unknown.
     */
    UNKNOWN(2);
    

    /**
     * Lookup table.
     */
    public static final ArrayWrapper<TransferDirection> LOOKUP = ArrayWrapper.of(values());

    /**
     * Internal code
     */
    public final int code;

    /**
     * Instantiates a new transfer direction.
     *
     * @param code
     *            the code
     */
    private TransferDirection(int code) {
        // Codes 0 to 2 follow declaration order, so code equals ordinal().
        this.code = code;
    }
}
