package de.lanremex;

/**
 * Result codes 0 to 6 follow declaration order, so code equals ordinal(). Keep new constants in
 * that order or the codes and the LOOKUP positions diverge.
 */
public enum ResultCode {

    /**
     * The success.
     */
    SUCCESS(0),

    /**
     * The timeout.
     */
    TIMEOUT(1),

    /**
     * The error.
     */
    ERROR(2),

    /**
     * The result URL error.
     */
    URL_ERROR(3),

    /**
     * Unknown.
     */
    UNKNOWN(4),

    /**
     * The result IO error.
     */
    IO_ERROR(5),

    /**
     * Usage error.
     */
    USE_ERROR(6);

    /**
     * Lookup table.
     */
    public static final ArrayWrapper<ResultCode> LOOKUP = ArrayWrapper.of(values());

    /**
     * Internal code
     */
    public final int code;

    /**
     * Instantiates a new result code.
     *
     * @param code the code
     */
    private ResultCode(int code) {
        this.code = code;
    }
}
