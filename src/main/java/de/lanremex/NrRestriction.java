/*
 * Names the NR restriction states of a cell and maps either their text names or their integer
 * codes to these states. Both mappers turn null, unrecognized text and unknown codes into NONE.
 * Neither ever returns UNKNOWN.
 */
package de.lanremex;

public enum NrRestriction {
    CONNECTED,
    RESTRICTED,
    NOT_RESTRICTED,
    NONE,
    UNKNOWN;

    public static NrRestriction fromString(String s) {
        if (s==null) {
            return NONE;
        }
        switch(s) {
            case "CONNECTED":
                return CONNECTED;
            case "RESTRICTED":
                return RESTRICTED;
            case "NOT_RESTRICTED":
                return NOT_RESTRICTED;
            default:
                return NONE;
        }
    }

    /**
     * Code 0 and every code above 3 map to NONE. For example, fromCode(4) returns NONE.
     */
    public static NrRestriction fromCode(int code) {
        //"RESTRICTED" (code 1)
        //"NOT_RESTRICTED" (code 2)
        //"CONNECTED" (code 3)
        switch (code) {
            case 1:
                return RESTRICTED;
            case 2:
                return NOT_RESTRICTED;
            case 3:
                return CONNECTED;
            default:
                return NONE;
        }
    }
}
