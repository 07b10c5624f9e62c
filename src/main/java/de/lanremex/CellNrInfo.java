/*
 * Takes a snapshot of LTE and 5G radio details for one subscription by reading the text form of
 * its ServiceState. The constructor runs each parse helper once on that same string. Each helper
 * searches for a named regex group and falls back to UNKNOWN, -1 or null when the key is absent.
 * The NR state first tries reflective getters on the ServiceState object and uses the text only
 * when they fail. All fields are final and are read through the getters.
 */
package de.lanremex;

import android.os.Build;
import android.telephony.ServiceState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CellNrInfo implements RadioInfo {
    public final TriState endcAvailable;
    public final TriState nrAvailable;
    public final TriState dcNrRestricted;
    public final TriState carrierAggregation;
    public final long cellId;
    public final NrRestriction nrMode;
    public final int xarfcn;
    public final int[] bands;

    public CellNrInfo(int subId) {
        ServiceState state = null;
        if (AppHelper.isPermissionGranted(AppHelper.Permission2.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                state = AppHelper.getTelephonyManager(subId).getServiceState();
            }
        }
        String serviceState = null;
        if (state != null) {
            serviceState = state.toString();
        }
        // This path runs without the phone-state permission or below API 26. Its sentinels
        // (UNKNOWN, Long.MIN_VALUE, Integer.MIN_VALUE, null) differ from the -1 the parsers return
        // when a key is merely missing from the text.
        if (serviceState == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            endcAvailable = TriState.UNKNOWN;
            nrAvailable = TriState.UNKNOWN;
            dcNrRestricted = TriState.UNKNOWN;
            carrierAggregation = TriState.UNKNOWN;
            nrMode = NrRestriction.UNKNOWN;
            cellId = Long.MIN_VALUE;
            xarfcn = Integer.MIN_VALUE;
            bands = null;
        } else {
            endcAvailable = parseFlag(serviceState, "(isEnDcAvailable\\s*?\\=\\s*?(?<EnDc>true|false))", "EnDc");
            nrAvailable = parseFlag(serviceState, "(isNrAvailable\\s*?\\=\\s*?(?<NrAvail>true|false))", "NrAvail");
            dcNrRestricted = parseFlag(serviceState, "(isDcNrRestricted\\s*?\\=\\s*?(?<DcNrRes>true|false))", "DcNrRes");
            carrierAggregation = parseCarrierAggregation(serviceState, "((isUsingCarrierAggregation|mIsUsingCarrierAggregation)\\s*?\\=\\s*?(?<CA>true|false))", "CA");
            // find stops at the first match, so when both mCi and mNci appear, the earlier one
            // wins. For example, "mCi=12345" gives 12345.
            cellId = parseCellId(serviceState, "((mCi|mNci)\\s*?\\=\\s*?(?<CellID>\\d+))", "CellID");
            nrMode = parseNrState(state, serviceState);
            xarfcn = parseXarfcn(serviceState, "((mChannelNumber)\\s*?\\=\\s*?(?<Xarfcn>\\d+))", "Xarfcn");
            bands = matchBands(serviceState, "(mCellBandwidths\\s*?\\=\\s*?(?<bands>\\[(.*?)\\]))", "bands");
        }
    }

    /**
     * Looks up getNrStatus and then getNrState, using getDeclaredMethod, so only methods declared
     * on the runtime class itself are found. The integer result is mapped with
     * NrRestriction.fromCode. Any failure falls through to the regex. A null state returns NONE,
     * while a string with no nrState entry returns UNKNOWN.
     */
    public final NrRestriction parseNrState(Object state, String serviceState) {
        if (state == null) {
            return NrRestriction.NONE;
        }
        Method aMethod = null;
        try {
            aMethod = state.getClass().getDeclaredMethod("getNrStatus");
        } catch (Exception noStatusMethod) {
            try {
                aMethod = state.getClass().getDeclaredMethod("getNrState");
            } catch (Exception noStateMethod) {
                // fall back to parsing the text form
            }
        }
        if (aMethod != null) {
            try {
                aMethod.setAccessible(true);
                return NrRestriction.fromCode(((Integer) aMethod.invoke(state))
                    .intValue());
            }
            catch (Exception useTextFallback) {
                // fall back to parsing the text form
            }
        }
        if (serviceState == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return NrRestriction.NONE;
        }
        // This pattern allows at most one whitespace character around '=', unlike the others. In
        // "nrState=NOT_RESTRICTED" the RESTRICTED alternative fails at 'N', so NOT_RESTRICTED
        // matches and is returned.
        Matcher m = Pattern.compile("((nrState|nrStatus)\\s?\\=\\s?(?<nrState>RESTRICTED|NOT_RESTRICTED|CONNECTED|NONE))").matcher(serviceState);
        if (m.find()) {
            return NrRestriction.fromString(m.group("nrState"));
        }
        return NrRestriction.UNKNOWN;
    }

    /**
     * The reflective call is tried only when the text has no carrier aggregation flag. Any
     * exception from that call yields UNKNOWN.
     */
    public final TriState parseCarrierAggregation(String serviceState, String regex, String group) {
        TriState result = parseFlag(serviceState,regex,group);
        if (result!=TriState.UNKNOWN) return result;
        try {
            Method aMethod = serviceState.getClass().getDeclaredMethod("isUsingCarrierAggregation");
            aMethod.setAccessible(true);
            String res = (String) aMethod.invoke(serviceState);
            return TriState.parse(res);
        } catch (Exception noAccess) {
            return TriState.UNKNOWN;
        }
    }

    /**
     * Returns -1 when the key is absent or the digits overflow a long. For example, a 20-digit
     * value makes parseLong throw, which gives -1.
     */
    public final long parseCellId(String serviceState, String regex, String group) {
        Matcher m = Pattern.compile(regex).matcher(serviceState);
        if (m.find()) {
            String id = m.group(group);
            if (id.isEmpty()) {
                return -1L;
            }
            try {
                return Long.parseLong(id);
            }
            catch (NumberFormatException notAllDigits) {
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * The regex admits only lowercase true or false, so a match always maps to TRUE or FALSE. Only
     * a missing key gives UNKNOWN.
     */
    public final TriState parseFlag(String serviceState, String regex, String group) {
        Matcher m = Pattern.compile(regex).matcher(serviceState);
        if (m.find()) {
            String available = m.group(group);
            return Boolean.parseBoolean(available) ? TriState.TRUE : TriState.FALSE;
        }
        return TriState.UNKNOWN;
    }

    /**
     * Works like parseCellId but parses an int. A digit run above Integer.MAX_VALUE, such as
     * 3000000000, lands in the empty catch and returns -1.
     */
    public final int parseXarfcn(String serviceState, String regex, String group) {
        Matcher m = Pattern.compile(regex).matcher(serviceState);
        if (m.find()) {
            String id = m.group(group);
            if (id.isEmpty()) return -1;
            try {
                return Integer.parseInt(id);
            }
            catch (NumberFormatException notAllDigits) {}
        }
        return -1;
    }

    @Override
    public String toString() {
        return "{" +
            "endcAvail=" + endcAvailable +
            " nrAvail=" + nrAvailable +
            " dcnrRestr=" + dcNrRestricted +
            " carrierAggr=" + carrierAggregation +
            " nr_mode=" + nrMode +
            " cellID=" + cellId +
            " bands=" + Arrays.toString(bands) +
            '}';
    }

    /**
     * The lazy group stops at the first ']'. "mCellBandwidths=[20000, 10000]" yields "[20000,
     * 10000]", which parseBands turns into {20000, 10000}. No key gives null.
     */
    public final int[] matchBands(String serviceState, String regex, String group) {
        Matcher m = Pattern.compile(regex).matcher(serviceState);
        if (m.find()) {
            String list = m.group(group);
            return parseBands(list);
        }
        return null;
    }

    /**
     * Strips the brackets and all whitespace, then splits on commas. An element that is not an int
     * leaves 0 in its slot, so "[5, x]" gives {5, 0}. "[]" gives null, but "[ ]" strips to "",
     * which splits into one empty element and gives {0}.
     */
    public final int[] parseBands(String list) {
        if (list==null || list.equals("[]")) return null;
        list = list.replaceAll("\\[", "");
        list = list.replaceAll("\\]", "");
        list = list.replaceAll("\\s","");
        String[] tmp = list.split(",");
        int[] bands = new int[tmp.length];
        for(int i=0; i<tmp.length; i++) {
            try {
                bands[i] = Integer.parseInt(tmp[i]);
            } catch (NumberFormatException nfe) {}
        }
        return bands;
    }

    public int[] getBands() {
        return bands;
    }

    public long getCellId() {
        return cellId;
    }

    public NrRestriction getNrMode() {
        return nrMode;
    }

    public int getXarfcn() {
        return xarfcn;
    }

    public TriState getCarrierAggregation() {
        return carrierAggregation;
    }

    public TriState getDcNrRestricted() {
        return dcNrRestricted;
    }

    public TriState getEndcAvailable() {
        return endcAvailable;
    }

    public TriState getNrAvailable() {
        return nrAvailable;
    }
}
