package de.lanremex;

import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;

import de.garrotec.data.impl.CellData;

/**
 * Coverage check for one radio technology: CI and CSS are the technology's cell info and signal
 * strength classes.
 */
public abstract class CellSignalMonitor<CI extends CellInfo, CSS extends CellSignalStrength> {

    public final String tag;
    public final Class<CI> cellInfoClass;
    public final Class<CSS> strengthClass;

    public CellSignalMonitor() {
        this(null, null, null);
    }

    public CellSignalMonitor(String tag, Class<CI> cellInfoClass, Class<CSS> strengthClass) {
        this.tag = tag;
        this.cellInfoClass = cellInfoClass;
        this.strengthClass = strengthClass;
    }

    /**
     * Whether the serving cell is one this monitor boosts sampling for.
     */
    public abstract boolean matches(CoverageBoostMonitor.BoostConfig state, CellData cell);

    /**
     * Whether the strength shows bad coverage.
     */
    public abstract boolean checkCoverage(CoverageBoostMonitor.BoostConfig state, CSS strength);

    public boolean isCandidate(CoverageBoostMonitor.BoostConfig state, CellData cell) {
        return cell != null && matches(state, cell);
    }

    /**
     * Strengths of another technology, or of a monitor made without classes, are not checked.
     */
    public boolean checkSignal(CoverageBoostMonitor.BoostConfig state, CellSignalStrength css, long timestamp) {
        if (strengthClass == null || !strengthClass.isInstance(css)) {
            return false;
        }
        Log2.debug(tag, "check signal at %d", timestamp);
        return checkCoverage(state, strengthClass.cast(css));
    }
}
