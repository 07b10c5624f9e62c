package de.lanremex;

/**
 * Connection status of a cell as CellInfo.getCellConnectionStatus() reports it. Stored by
 * ordinal in the archive, so the order must not change.
 */
public enum ConnectionStatus {
    NONE,
    PRIMARY_SERVING,
    SECONDARY_SERVING,
    UNKNOWN;

    /**
     * Codes 0 to 2 are CellInfo.CONNECTION_NONE, _PRIMARY_SERVING and _SECONDARY_SERVING; any other
     * code, CONNECTION_UNKNOWN included, gives UNKNOWN.
     */
    public static ConnectionStatus fromCode(int code) {
        switch (code) {
            case 0:
                return NONE;
            case 1:
                return PRIMARY_SERVING;
            case 2:
                return SECONDARY_SERVING;
            default:
                return UNKNOWN;
        }
    }
}
