/*
 * Parses and formats mobile operator codes. getMcc and getMnc split a 5- or 6-character code after
 * its third character, and the int and short converters turn sentinel values into null. formatCode
 * pads a numeric MNC with zeros and adds one more leading zero when the MCC, or the MCC joined
 * with the MNC, appears in knownCodes.
 */
package de.lanremex;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class CarrierCodes
{
    /**
     * Membership in this set decides whether formatCode and formatShortCode add the extra leading
     * zero.
     */
    public static final Set<String> knownCodes = new HashSet<String>(Arrays.asList("365", "722", "342", "35000", "346", "732", "366", "750", "352", "310", "708", "40445", "40534", "338", "33450", "33410", "33420", "33430", "33440", "71420", "376", "310", "311", "312", "316"));


    public static String getMcc(String operatorCode) {
        // Example: "26201" gives "262", and getMnc gives "01"; a length of 4 or 7 makes both
        // return null.
        return (operatorCode != null && operatorCode.length() >= 5 && operatorCode.length() <= 6) ? operatorCode.substring(0, 3) : null;
    }

    public static String getMnc(String operatorCode) {
        return (operatorCode != null && operatorCode.length() >= 5 && operatorCode.length() <= 6) ? operatorCode.substring(3) : null;
    }

    public static String intToCode(int code) {
        // Both 0 and Integer.MAX_VALUE mean no code and give null.
        return code==Integer.MAX_VALUE || code==0 ? null : Integer.toString(code);
    }

    public static String shortToCode(short code) {
        return code==Short.MIN_VALUE || code==0 ? null : Short.toString(code);
    }

    public static String formatCode(String mcc, int mncCode) {
        String val;

        if (mcc==null || mncCode==Integer.MAX_VALUE) return null;

        // Example: ("310", 5) becomes "05" and then "005", because "310" is in knownCodes; ("310",
        // 150) returns "150" at once, with no extra zero.
        if (mncCode>=100) return Integer.toString(mncCode);
        else if (mncCode<10) val = "0" + mncCode;
        else val = Integer.toString(mncCode);

        if (knownCodes.contains(mcc) || knownCodes.contains(mcc + mncCode)) val = "0" + val;

        return val;
    }

    public static String formatShortCode(String mcc, short mncCode) {
        String val;

        if (mcc==null || mncCode==Short.MIN_VALUE) return null;

        if (mncCode>=100) return Short.toString(mncCode);
        else if (mncCode<10) val = "0" + mncCode;
        else val = Short.toString(mncCode);

        if (knownCodes.contains(mcc) || knownCodes.contains(mcc + mncCode)) val = "0" + val;

        return val;
    }

}
