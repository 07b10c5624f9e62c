/*
 * Produces uppercase hexadecimal digests of a string's UTF-8 bytes through MessageDigest. Null or
 * empty input gives null, and a digest failure is logged and gives the text HASH_ERROR.
 */
package de.lanremex;

import java.security.MessageDigest;

public final class CryptoUtils {

  // Salt placeholder
  public static byte[] SALT = new byte[19];

  public static String md5Hex(final String str) {
    if (FileUtils.isNullOrEmpty(str))
      return null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(str.getBytes(FileUtils.UTF8));
      return toHex(digest.digest());
    } catch (Throwable err) {
      Log2.error("FXtoolsCrypt", err);
      return "HASH_ERROR";
    }
  }

  /**
   * Hashes the 32-character MD5 hex text, not the original string, so the result is SHA-512 of
   * that text as 128 hex characters.
   */
  public static String sha512Hex(String str) {
    if (FileUtils.isNullOrEmpty(str))
      return null;
    try {
      str = md5Hex(str);
      MessageDigest digest = MessageDigest.getInstance("SHA-512");
      digest.update(str.getBytes(FileUtils.UTF8));
      return toHex(digest.digest());
    } catch (Throwable err) {
      Log2.error("FXtoolsCrypt", err);
      return "HASH_ERROR";
    }
  }

  public static String toHex(final byte[] bytes) {
    if (bytes == null)
      return "";
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (int i = 0; i < bytes.length; ++i) {
      // The mask removes sign extension: byte -1 shifts to -1 and masks to 15, so that byte prints
      // as FF.
      sb.append("0123456789ABCDEF".charAt(bytes[i] >> 4 & 0x0F));
      sb.append("0123456789ABCDEF".charAt(bytes[i] & 0x0F));
    }
    return sb.toString();
  }
}
