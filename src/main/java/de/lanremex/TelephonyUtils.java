/*
 * Reads radio signal measurements and SIM subscription details from Android telephony services and
 * turns them into compact numbers, with the type's MIN_VALUE standing for a missing or invalid
 * value throughout. Signal getters are looked up by name once in the static block and called
 * through invokeIntGetter, which turns failures into the sentinel. computeSimSlot sets multiSim
 * and fills subscriptionSlots, which defaultVoiceSimSlot and defaultDataSimSlot read, so those
 * report slot 0 until it has run on a multi-SIM device.
 */
package de.lanremex;

import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Various utility methods for network telephony related features.
 */
public final class TelephonyUtils {

   /* Used for reflective method invocation without calling arguments. */
   public static final Object[] NO_ARGS = { };

   /**
    * Each is null when SignalStrength has no public method of that name.
    */
   public static final Method gsmDbmMethod, lteRsrpMethod,
      lteRsrqMethod, lteRssnrMethod, lteCqiMethod;

   /**
    * Maps subscription id to SIM slot index.
    */
   public static Map<Integer, Integer> subscriptionSlots
      = new HashMap<Integer, Integer>();

   /**
    * Set by computeSimSlot once the subscription list is read: false for one entry, true
    * otherwise.
    */
   public static boolean multiSim;

   /**
    * Negative means not yet found.
    */
   public static int cachedSimSlot = -1;

   static {
      Method[] methods = SignalStrength.class.getMethods();
      // Looked up by name; null where not available.
      gsmDbmMethod  = findMethod(methods, "getGsmDbm");
      lteRsrpMethod = findMethod(methods, "getLteRsrp");
      lteRsrqMethod = findMethod(methods, "getLteRsrq");
      lteRssnrMethod =findMethod(methods, "getLteRssnr");
      lteCqiMethod  = findMethod(methods, "getLteCqi");
   }

   public static void
   reportDualConnectivity(final SignalStrength signal) {
      // getCellSignalStrengths exists from API 29; below it, or with an empty list, the NR flag is
      // left untouched.
      if (android.os.Build.VERSION.SDK_INT >= 29) {
         final List<CellSignalStrength> strengths = signal.getCellSignalStrengths();
         if (strengths != null && strengths.size() != 0) {
            boolean hasLte = false, hasNr = false;
            for (CellSignalStrength strength : strengths) {
               if (strength instanceof CellSignalStrengthLte)
                  hasLte = true;
               else if (strength instanceof CellSignalStrengthNr)
                  hasNr = true;
            }
            // LTE and NR strengths reported together are taken as NR non-standalone.
            NetCheckController.getInstance().setNrNsa(hasLte
               && hasNr);
         }
      }
   }

   public static short
   bitErrorRate(final SignalStrength signal) {
      // Rates outside 0 to 7, such as 99, become Short.MIN_VALUE, as does a null signal.
      return (signal != null
              ? checkShortWithin((short)signal.getGsmBitErrorRate(),
                                 0,
                                 7)
              : Short.MIN_VALUE);
   }

   public static int
   getActiveSimSlot() {
      int simSlot = cachedSimSlot;
      // Negative results, -1 or Integer.MIN_VALUE, are stored but fail this test, so they are
      // computed again on the next call.
      if (simSlot > -1)
         // Cached value was found beforehand, no more work to do.
         return simSlot;
      cachedSimSlot = (simSlot = computeSimSlot());
      return simSlot;
   }

   public static int
   computeSimSlot() {
      final SubscriptionManager subMan = AppHelper.getSubscriptionManager();
      // Without the manager, the READ_PHONE_STATE permission or API 24, the result is -1.
      if (subMan != null) {
         if (AppHelper.isPermissionGranted(AppHelper.Permission2.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               final List<SubscriptionInfo> subscriptions = subMan.getActiveSubscriptionInfoList();
               // A null list gives Integer.MIN_VALUE and leaves multiSim as it was.
               if (subscriptions == null)
                  // No subscription info available.
                  return Integer.MIN_VALUE;
               else if (subscriptions.size() == 1) {
                  // Only one active SIM subscription.
                  multiSim = false;
                  return 0;
               } else {
                  // An empty list also lands here: multiSim becomes true, the loop finds nothing
                  // and -1 is returned.
                  multiSim = true;
                  final int defaultSubId = SubscriptionManager.getDefaultSubscriptionId();
                  int result = -1;
                  for (SubscriptionInfo subscription : subscriptions) {
                     recordSubscriptionSlot(subscription.getSubscriptionId(),
                        subscription.getSimSlotIndex());
                     // The result is the default subscription's slot, or -1 when no active one is
                     // the default; every slot is recorded either way.
                     if (subscription.getSubscriptionId() == defaultSubId)
                        result = subscription.getSimSlotIndex();
                  }
                  return result;
               }
            }
         }
      }
      return -1;
   }

   public static void
   recordSubscriptionSlot(final int subscriptionId, final int simSlot) {
      // Adds only while the map has fewer than two entries, so a third id is ignored and an
      // existing id is updated only before the map is full.
      if (subscriptionSlots.size() < 2)
         subscriptionSlots.put(subscriptionId, simSlot);
   }

   public static String
   getOperatorName(final TelephonyManager telephonyMan) {
      return telephonyMan.getNetworkOperatorName();
   }

   public static CellLocation
   getCellLocationForSlot(final int simSlot, final TelephonyManager telephonyMan) {
      // Returns null without fine location permission or a manager.
      if (AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION)) {
         if (telephonyMan != null) {
            final SubscriptionManager subMan = AppHelper.getSubscriptionManager();
            // With more than one active subscription, the location is withheld when the default
            // subscription sits in a slot other than simSlot.
            if (subMan != null
                && AppHelper.isPermissionGranted(AppHelper.Permission2.READ_PHONE_STATE)
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                && subMan.getActiveSubscriptionInfoCount() > 1) {
               final int defaultSubId = SubscriptionManager.getDefaultSubscriptionId();
               for (SubscriptionInfo subscription : subMan.getActiveSubscriptionInfoList()) {
                  if (subscription.getSubscriptionId() == defaultSubId
                      && subscription.getSimSlotIndex() != simSlot)
                     return null;
               }
            }
            // Standard case, single-SIM device or not above API level 24.
            return telephonyMan.getCellLocation();
         }
      }
      return null;
   }

   public static int
   sentinelToMin(final int value) {
      // Integer.MAX_VALUE is the platform's unavailable marker; it is mapped to this class's
      // sentinel.
      return (value == Integer.MAX_VALUE
                 ? Integer.MIN_VALUE
                 : value);
   }

   public static long
   validateLong(long value, long min, long max) {
      // Both bounds are exclusive: with min 0 and max 10, 5 passes while 0 and 10 give
      // Long.MIN_VALUE.
      return (value <= min
                    || value >= max
                    || value == Long.MAX_VALUE
                 ? Long.MIN_VALUE
                 : value);
   }

   public static int
   validateInRange(int value, int min, int max) {
      return (value <= min
                    || value >= max
                    || value == Integer.MAX_VALUE
                 ? Integer.MIN_VALUE
                 : value);
   }

   public static short
   checkShortBetween(int value, short shortMin, short shortMax) {
      // Unlike validateInRange, both bounds are inclusive.
      return value >= shortMin && value <= shortMax
                ? (short)value
                : Short.MIN_VALUE;
   }

   public static short
   defaultVoiceSimSlot() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         if (multiSim) {
            // A subscription id not recorded by computeSimSlot gives Short.MIN_VALUE, and a
            // single-SIM device gives 0.
            final int defaultVoiceSubId = SubscriptionManager.getDefaultVoiceSubscriptionId();
            if (!subscriptionSlots.containsKey(defaultVoiceSubId))
               return Short.MIN_VALUE;
            try {
               return (short)Objects.requireNonNull(subscriptionSlots.get(defaultVoiceSubId)).intValue();
            } catch (NullPointerException e) {
               return Short.MIN_VALUE;
            }
         } else
            return 0;
      }
      return Short.MIN_VALUE;
   }

   public static short
   defaultDataSimSlot() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         if (multiSim) {
            // Same lookup as defaultVoiceSimSlot, for the default data subscription.
            final int defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (!subscriptionSlots.containsKey(defaultDataSubId))
               return Short.MIN_VALUE;
            try {
               return (short)Objects.requireNonNull(subscriptionSlots.get(defaultDataSubId)).intValue();
            } catch (NullPointerException e) {
               return Short.MIN_VALUE;
            }
         } else
            return 0;
      }
      return Short.MIN_VALUE;
   }

   public static Map<String, String>
   parseKeyValues(final String rawValues) {
      final Map<String, String> keyValues = new HashMap<String, String>();
      // Matches word characters, '=', optional minus signs and word characters; e.g. rssi=-85
      // level=3 snr=1.5 yields rssi -85, level 3 and snr 1, since '.' is not a word character.
      // rawValues must not be null.
      final Matcher keyValueMatcher = Pattern.compile("\\w+=[\\-]*\\w+")
         .matcher(rawValues);
      final StringList keyValuePair = new StringList();
      while (keyValueMatcher.find()) {
         StringUtil2.splitInto(keyValuePair,
                              rawValues.substring(keyValueMatcher.start(),
                                                  keyValueMatcher.end()),
                              "=");
         // Pairs that do not split into exactly two parts are dropped; a repeated key keeps its
         // last value.
         if (keyValuePair.size() == 2)
            keyValues.put(keyValuePair.first(), keyValuePair.second());
      }
      return keyValues;
   }

   public static Method
   findMethod(final Method[] methods, final String methodName) {
      // Matches by name only, ignoring parameters, and returns null when absent.
      for (Method method : methods) {
         if (method.getName().equals(methodName))
            return method;
      }
      return null;
   }

   /**
    * Ensure that we have a signed value in dBm, with appropriate shift.
    *
    * @param sdbm signal strength, signed or unsigned
    * @return Signal strength in dBm or {@code Short.MIN_VALUE} if the argument
    * is a sentinel value or the result is above -40 dBm.
    */
   public static short
   normalizeDbm(final int sdbm) {
      int dbm;
      // Example: 85 becomes -85, -1050 is below -140 and becomes -105, and -30 is above -40 and
      // becomes Short.MIN_VALUE.
      if (sdbm == Integer.MAX_VALUE) {
         dbm = Short.MIN_VALUE;
      } else if (sdbm > 0)
         dbm = (short)-sdbm;
      else dbm = (short)sdbm;
      if (dbm < -140 && dbm != Short.MIN_VALUE) {
         // Values below -140 are taken as tenths of dBm.
         dbm /= 10;
      }
      return ((short)(dbm > -40
                         ? Short.MIN_VALUE
                         : dbm));
   }

   public static short
   gsmSignalStrength(final SignalStrength signal) {
      if (signal == null)
         return Short.MIN_VALUE;
      else if (gsmDbmMethod == null) {
         // Without getGsmDbm the ASU value is converted as 2 * asu - 113, e.g. 15 gives -83, and
         // 99 means unknown.
         int rssi = signal.getGsmSignalStrength();
         return ((short)(rssi != 99 ? rssi * 2 - 113
                                    : Short.MIN_VALUE));
      } else {
         int rssi = invokeIntGetter(gsmDbmMethod, signal);
         // The getter's -1 counts as no value; a failed call reaches Short.MIN_VALUE through
         // intToShort.
         return (rssi != -1 ? intToShort(rssi)
                            : Short.MIN_VALUE);
      }
   }

   public static short
   lteCqi(SignalStrength signal) {
      // CQI is valid from 0 to 30; a missing getter or failed call becomes Short.MIN_VALUE, which
      // stays the sentinel as it is below 0.
      return checkShortWithin(intToShort(invokeIntGetter(lteCqiMethod,
                                                         signal)),
                              0,
                              30);
   }

   public static short
   lteRsrp(SignalStrength signal) {
      // No range check: any value except the sentinel is cast, keeping only the low 16 bits.
      return intToShort(invokeIntGetter(lteRsrpMethod, signal));
   }

   public static short
   lteRsrq(SignalStrength signal) {
      return intToShort(invokeIntGetter(lteRsrqMethod, signal));
   }

   public static short
   lteRssnr(SignalStrength signal) {
      return intToShort(invokeIntGetter(lteRssnrMethod, signal));
   }

   public static int
   invokeIntGetter(final Method method, final SignalStrength signal) {
      int value;
      try {
         // A null method or signal, Integer.MAX_VALUE and any thrown error, including a null or
         // non-Integer result, all yield Integer.MIN_VALUE.
         if (method != null && signal != null) {
            value = (Integer)method.invoke(signal, NO_ARGS);
            if (value == Integer.MAX_VALUE)
               value = Integer.MIN_VALUE;
         } else
            value = Integer.MIN_VALUE;
      } catch (Throwable e) {
         value = Integer.MIN_VALUE;
      }
      return value;
   }

   /**
    * Lossy conversion and withheld if value is sentinel for integer type.
    */
   public static short
   intToShort(final int value) {
      // Example of the lossy cast: 70000 becomes 4464.
      return (value == Integer.MIN_VALUE
                 ? Short.MIN_VALUE
                 : (short)value);
   }

   public static short
   gsmBitErrorRate(CellSignalStrengthGsm signal) {
      // Same 0 to 7 check as bitErrorRate, read from a GSM cell signal strength.
      return (signal == null
              ? Short.MIN_VALUE
              : checkShortWithin((short)signal.getBitErrorRate(),
                                 0,
                                 7));
   }

   /**
    * Conversion that yields {@code Short.MIN_VALUE} for values outside the
    * open short range.
    */
   public static short
   intToShortSafe(final int value) {
      // Example: Integer.MAX_VALUE, the platform's unavailable marker, and 32767 both give
      // Short.MIN_VALUE, while -12 passes.
      return (value < Short.MAX_VALUE
                 && value > Short.MIN_VALUE
              ? (short)value
              : Short.MIN_VALUE);
   }

   public static short
   rsrqFromLte(CellSignalStrengthLte lte) {
      return intToShortSafe(lte.getRsrq());
   }

   public static short
   rsrpFromLte(CellSignalStrengthLte lte) {
      return intToShortSafe(lte.getRsrp());
   }

   public static short
   cqiFromLte(CellSignalStrengthLte lte) {
      return checkShortWithin(intToShortSafe(lte.getCqi()),
                              0,
                              30);
   }

   public static long
   intToLongInRange(int value, int min, int max) {
      // Exclusive bounds as in validateInRange, widened to long with Long.MIN_VALUE as sentinel.
      return value > min
                       && value < max
                       && value != Integer.MAX_VALUE
             ? value
             : Long.MIN_VALUE;
   }

   public static short
   rssnrFromLte(CellSignalStrengthLte lte) {
      return intToShortSafe(lte.getRssnr());
   }

   public static short
   checkShortWithin(short value, int leastInclusive, int mostInclusive) {
      // Both bounds inclusive; a sentinel input stays the sentinel whenever the lower bound is
      // above Short.MIN_VALUE.
      return ((value > mostInclusive || value < leastInclusive)
                 ? Short.MIN_VALUE
                 : value);
   }

   public static short
   getNumActiveSims(final TelephonyManager teleMan) {
      short nsims = 0;
      // Counts slots whose SIM is ready, e.g. two slots with one ready SIM give 1; below API 26 or
      // without a manager the result is Short.MIN_VALUE.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
          && teleMan != null) {
         int phoneCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
               ? teleMan.getActiveModemCount()
               : teleMan.getPhoneCount());
         for (int slot = 0; slot < phoneCount; ++slot) {
            if (teleMan.getSimState(slot) == TelephonyManager.SIM_STATE_READY)
               ++nsims;
         }
      } else {
         nsims = Short.MIN_VALUE;
      }
      return nsims;
   }

   public static short
   intToShortOrSentinel(final int value) {
      // Only Integer.MAX_VALUE becomes the sentinel; other values keep their low 16 bits.
      return (value == Integer.MAX_VALUE
                 ? Short.MIN_VALUE
                 : (short)value);
   }

   public static short
   parseSignalField(final Map<String, String> keyValues, final String fieldName) {
      // A missing key or a non-integer value such as 1.5 gives Short.MIN_VALUE, while -85 gives
      // -85.
      String rawValue = keyValues.get(fieldName);
      if (rawValue == null)
         return Short.MIN_VALUE;
      try {
         return intToShortOrSentinel(Integer.parseInt(rawValue));
      } catch (NullPointerException | NumberFormatException e) {
         return Short.MIN_VALUE;
      }
   }

}
