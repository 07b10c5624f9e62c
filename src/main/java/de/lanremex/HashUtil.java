package de.lanremex;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Hashing and hex helpers.
 */
public class HashUtil {


    /**
     * Return sha512 hash hex for a given string
     *
     * @param in the string
     * @return the sha512 hex hash
     */
    public static String sha512Hex(String in) {
        // Null or empty input gives null. A hashing failure gives "", so callers can tell the two
        // cases apart.
        String result = null;
        if (in != null && !in.isEmpty()){
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-512");
                digest.update(in.getBytes(Charset.forName("UTF-8")));
                result = toHex(digest.digest());
            } catch (Throwable ignore) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Null input gives "". Otherwise the result has two characters per byte.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            final String hexDigits = "0123456789ABCDEF";
            StringBuilder sb = new StringBuilder(bytes.length * 2);

            for (byte b : bytes) {
                // Masking with 0x0f drops the sign extension of negative bytes. Byte -1 gives "FF"
                // and byte 10 gives "0A", high nibble first, upper case.
                sb.append(hexDigits.charAt((b >> 4) & 0x0f)).append(hexDigits.charAt(b & 0x0f));
            }

            return sb.toString();
        }
    }
}
