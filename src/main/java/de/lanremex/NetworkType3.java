/*
 * Lists network transport kinds plus UNKNOWN and NONE, and maps a constant's name back to its
 * value.
 */
package de.lanremex;

public enum NetworkType3 {

   CELLULAR,

   WIFI,

   BLUETOOTH,

   ETHERNET,

   VPN,

   WIFI_AWARE,

   LOWPAN,

   UNKNOWN,

   NONE;

   public static final ArrayWrapper<NetworkType3> KNOWN_TYPES = ArrayWrapper.of(values());

   public static NetworkType3 fromName(String name) {
      // A null or unmatched name yields UNKNOWN; the comparison is case-sensitive.
      if (name == null)
         return UNKNOWN;
      for (int i = KNOWN_TYPES.size() - 1; i >= 0; --i) {
         if (name.equals(KNOWN_TYPES.get(i).name()))
            return KNOWN_TYPES.get(i);
      }
      return UNKNOWN;
   }
}
