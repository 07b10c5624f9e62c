/*
 * Maps integer Wi-Fi standard codes to constants by a linear search over VALUES; a code with no
 * constant, such as 2 or 3, gives WIFI_STANDARD_UNKNOWN rather than null.
 */
package de.lanremex;

public enum WifiStandard {
  WIFI_STANDARD_UNKNOWN(0),
     WIFI_STANDARD_LEGACY  (1),
     WIFI_STANDARD_11N  (4),
     WIFI_STANDARD_11AC  (5),
     WIFI_STANDARD_11AX  (6),
     WIFI_STANDARD_11AD  (7),
     WIFI_STANDARD_11BE  (8);
  public final int code;
  WifiStandard(int code)
  {
    this.code = code;
  }
  public static final ArrayWrapper<WifiStandard> VALUES = ArrayWrapper.of(WifiStandard.values());


  public static WifiStandard fromCode(int code) {
    for (int i = 0; i < VALUES.size(); i++) {
      WifiStandard wif = VALUES.get(i);
      if (wif.code == code)
        return wif;
    }
    return WIFI_STANDARD_UNKNOWN;
  }

}
