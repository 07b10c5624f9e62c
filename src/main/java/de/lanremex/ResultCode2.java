/*
 * Result codes 0 (SUCCESS), 1 (DROP) and 2 (UNKNOWN), with a lenient lookup from an untyped value.
 */
package de.lanremex;

public enum ResultCode2 {
    
    SUCCESS(0),
    DROP(1),
    UNKNOWN(2);
    
    public static final ArrayWrapper<ResultCode2> LOOKUP = ArrayWrapper.of(ResultCode2.values());
    
    public static ResultCode2 fromObject(Object oCode) {
        int code;
        // A value that is not an Integer fails the cast or the unboxing and falls back to UNKNOWN;
        // the String "1" and null both do. Integer 1 gives DROP and Integer 7 gives UNKNOWN.
        try {
            code = (Integer) oCode;
        } catch (Exception e) {
            code = UNKNOWN.code;
        }
        switch (code) {
            case 0: return SUCCESS;
            case 1: return DROP;
            default: return UNKNOWN;
        }
    }

    public final int code;
    
    private ResultCode2(int code) {
        this.code = code;
    }
}
