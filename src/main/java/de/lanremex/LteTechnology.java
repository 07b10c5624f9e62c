/*
 * Decides whether LTE coverage is weak by comparing a level against the limitLteRssi threshold of
 * a boost configuration. It does this both for stored cell data and for live signal-strength
 * objects. The subId constructor passes a per-subscription tag and the LTE info and strength
 * classes to CellSignalMonitor.
 */
package de.lanremex;

import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import de.garrotec.data.impl.CellData;

public final class LteTechnology
    extends CellSignalMonitor<CellInfoLte,CellSignalStrengthLte> {

    public LteTechnology() {}

    public LteTechnology(int subId) {
        super("MCmonTechLTE-" + subId,
              CellInfoLte.class, CellSignalStrengthLte.class);
    }

    @Override
    public boolean matches(CoverageBoostMonitor.BoostConfig state,
                           CellData cell) {
        if (cell.getType3() != RadioType.LTE) {
            return false;
        }
        // Short.MIN_VALUE marks an unknown level and never counts as weak, even though it is below
        // any threshold.
        return cell.getLevel() != Short.MIN_VALUE && cell.getLevel() < state.limitLteRssi.value;
    }

    @Override
    public boolean checkCoverage(CoverageBoostMonitor.BoostConfig state,
                                 CellSignalStrengthLte strength) {
        Log2.debug("MCmonTechLTE-", "CellSignalStrengthLte check coverage");
        Log2.debug("MCmonTechLTE-", "css: " + strength);
        short level = normalizeDbm(strength.getDbm());
        Log2.debug("MCmonTechLTE-", "level = " + level);
        return level != Short.MIN_VALUE && level < state.limitLteRssi.value;
    }

    /**
     * Normalizes a dBm value: positive values are negated, values below -140
     * are scaled down by a factor of ten and values above -40 are treated
     * as unavailable. */
    public static short normalizeDbm(int dbm) {
        short dBm;
        // Integer.MAX_VALUE is the platform's marker for an unavailable value.
        if (dbm == Integer.MAX_VALUE) {
            dBm = Short.MIN_VALUE;
        } else {
            dBm = (short)(dbm > 0 ? -dbm : dbm);
        }
        // Example: 1050 becomes -1050, then -105 after scaling. -30 lies above -40 and becomes
        // Short.MIN_VALUE.
        if (dBm < -140 && dBm != Short.MIN_VALUE) {
            dBm /= 10;
        }
        if (dBm > -40) {
            // unrealistic value
            dBm = Short.MIN_VALUE;
        }
        return dBm;
    }
}
