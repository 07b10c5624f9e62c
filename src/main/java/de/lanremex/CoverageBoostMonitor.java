/*
 * Decides when to ask for extra network samples around weak or changing LTE/NR coverage, and when
 * to start a time-limited boost. checkBoost handles external and timer triggers. It checks
 * location permission, battery, activity and the block window, then records registered cells as
 * per-slot SlotState objects and persists the boost end time. Telephony callbacks arrive per slot
 * (0 or 1). Signal callbacks are throttled to one per second and produce call samples while a call
 * window is open. Otherwise doBoostInfo and doBoostSignalStrength compare the new strength with
 * the slot's last one and request a sample from the NetCheckController.
 */
package de.lanremex;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import de.garrotec.data.impl.BatteryData;
import de.garrotec.data.impl.CellData;
import de.garrotec.data.impl.Constants2;
import de.garrotec.mc.R;
import unnamed.Settings2;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CoverageBoostMonitor {

    /**
     * Preference keys for the boost settings; each key's group is the text of the string resource
     * it was built with.
     */
    public enum BoostSetting implements ConfigBase.ConfigKey {
        ENABLED(R.string.COV_BOOST_ENABLED),
        LIMIT_LTE_RSSI(R.string.COV_BOOST_LIMIT_LTE),
        LIMIT_BATTERY(R.string.COV_BOOST_LIMIT_BATT),
        TIME_ACTIVE_MIN(R.string.COV_BOOST_TM_ACTIVE_MIN),
        TIME_BLOCKED_MIN(R.string.COV_BOOST_TM_BLOCKED_MIN);

        public final int stringResId;

        BoostSetting(int stringResId) {
            this.stringResId = stringResId;
        }

        @Override
        public String getGroup() {
            return ResourceUtils.getString2(this.stringResId);
        }
    }


    public static final class BoostConfig {

        public final BooleanOption enabled;
        public final IntValue limitLteRssi;
        public final IntValue limitBattery;
        public final IntValue timeActiveMin;
        public final IntValue timeBlockedMin;

        /**
         * Each value starts at the default given here and is registered with its range: LTE RSSI
         * -140..-80 (default -115), battery 5..80 (default 50), active 1..60 minutes (default 30),
         * blocked 1..1440 minutes (default 720). The preferences are saved once, after all five
         * are registered.
         */
        public BoostConfig(Settings2 settings) {
            this.enabled = new BooleanOption(false);
            this.limitLteRssi = new IntValue(-115);
            this.limitBattery = new IntValue(50);
            this.timeActiveMin = new IntValue(30);
            this.timeBlockedMin = new IntValue(720);
            BooleanPreference.create(settings.getPreferences(), this.enabled, BoostSetting.ENABLED);
            DoubleOption.create(settings.getPreferences(), this.limitLteRssi, BoostSetting.LIMIT_LTE_RSSI, -140.0, -80.0);
            DoubleOption.create(settings.getPreferences(), this.limitBattery, BoostSetting.LIMIT_BATTERY, 5.0, 80.0);
            DoubleOption.create(settings.getPreferences(), this.timeActiveMin, BoostSetting.TIME_ACTIVE_MIN, 1.0, 60.0);
            DoubleOption.create(settings.getPreferences(), this.timeBlockedMin, BoostSetting.TIME_BLOCKED_MIN, 1.0, 1440.0);
            settings.getPreferences().save();
        }

    }


    /**
     * Per-slot state: the last signal strength, when it was taken, and a filter list built for
     * that slot, used to compare consecutive samples.
     */
    public static final class SlotState {

        public final int slot;
        public final ArrayWrapper<CellSignalMonitor> filters;
        public CellSignalStrength lastStrength;
        public long lastUpdate;

        public SlotState(int slot, long timestamp, CellSignalStrength strength) {
            this.slot = slot;
            this.filters = ArrayWrapper.of(new LteTechnology[]{new LteTechnology(slot)});
            this.lastUpdate = timestamp;
            this.lastStrength = strength;
        }

        /**
         * Returns false until a previous strength exists. Every filter is evaluated, without
         * short-circuit, and any true result counts. A drop of 10 dB or more from the last
         * strength also counts. Example: last -95, now -106 gives -95 >= -96, true; now -104 gives
         * -95 >= -94, false.
         */
        public boolean checkCoverage(BoostConfig config, CellSignalStrength css, long timestamp) {
            Log2.debug("MCsrvMonitor", "checkCov with css");
            if (this.lastStrength == null) {
                return false;
            }

            boolean result = false;
            for (int i = 0; i < this.filters.size(); ++i) {
                result |= this.filters.get(i).checkSignal(config, css, timestamp);
            }
            Log2.debug("MCsrvMonitor", "Check after vectors: " + result);
            Log2.debug("MCsrvMonitor", "Current slot level = " + this.lastStrength.getDbm());


            result |= this.lastStrength.getDbm() >= css.getDbm() + 10;
            Log2.debug("MCsrvMonitor", "Check after slot: " + result);
            return result;
        }

        public boolean isSameType(CellSignalStrength css) {
            // With no previous strength this counts as the same type; otherwise the concrete
            // CellSignalStrength subclasses must match, so LTE to NR gives false.
            return this.lastStrength == null || css.getClass() == this.lastStrength.getClass();
        }

        public void update(long timestamp, CellSignalStrength css) {
            this.lastUpdate = timestamp;
            this.lastStrength = css;
        }

    }


    public static final Format TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
    public final NetCheckController eventSink;
    public final BoostConfig config;
    public final SerialDataFile store;
    public final SlotState[] slots; // sparse array by slot
    public final long[] lastSampleTimes; // same indexing scheme as slots
    public final ServiceState[] lastServiceStates;
    public final long[] lastServiceChangeTimes; // same indexing scheme as slots
    /**
     * Filters used by checkBoost; the first one that accepts the cell makes it a boost candidate.
     */
    public final ArrayWrapper<CellSignalMonitor> filters;
    /**
     * Epoch millis until which signal callbacks produce call samples; 0 when no call window is
     * open.
     */
    public long callActiveUntil;
    /**
     * Epoch millis at which the current or last boost ends; read back from the store at
     * construction so the active and blocked windows persist.
     */
    public long boostUntil;
    public Boolean override;
    /**
     * getOverride reports the override only during the minute after this time.
     */
    public long overrideSetAt;
    public boolean locationGranted;
    /**
     * Holds the earliest time of the next permission check, not the time of the last one.
     */
    public long locationCheckedAt;
    /**
     * Separate from config.enabled, which is the flag checkBoost tests.
     */
    public boolean enabled;
    public Constants2.CallType mode = Constants2.CallType.NONE;

    public CoverageBoostMonitor(NetCheckController parent) {
        this.eventSink = parent;

        this.config = new BoostConfig(parent.getSettings());
        this.store = new SerialDataFile("MCsrvMonitor");
        this.slots = new SlotState[2];
        this.lastSampleTimes = new long[2];
        this.lastServiceStates = new ServiceState[2];
        this.lastServiceChangeTimes = new long[2];
        this.filters = new ArrayWrapper<>(new LteTechnology[]{new LteTechnology()});

        hasLocationAccess();
        // With no stored value, boostUntil stays 0, so neither the boost window nor the block
        // window is active.
        Long boostUntil = this.store.readObject(Long.class);
        if (boostUntil != null) {
            this.boostUntil = boostUntil;
        }
        override = false;
        overrideSetAt = System.currentTimeMillis();
    }

    public void startCallWindow(boolean active) {
        // 1800000 ms is 30 minutes; false closes the window at once.
        callActiveUntil = active ? System.currentTimeMillis() + 1800000 : 0;
        Log2.debug("MCsrvMonitor", "Call: %b (%s)", active, new Date(callActiveUntil));
    }

    public Boolean getOverride() {
        // Example: set at 10:00:00, a read at 10:00:59 returns the value and a read at 10:01:00
        // returns null.
        boolean stillActive =(System.currentTimeMillis() - overrideSetAt) < 60*1000;
        return stillActive ? this.override: null;
    }

    public void setModeById(int modeValue) {
        mode = Constants2.CallType.fromCode(modeValue);
    }

    /**
     * Only EXTERNAL and TIMER triggers can start a boost; other trigger types and any failed
     * precondition return without changing boostUntil.
     */
    public void checkBoost(Constants2.TriggerType tt, CellData info, CellSignalStrength css) {
        if (info == null || !hasLocationAccess() || !this.config.enabled.value) {
            return;
        }

        if (SystemStateMonitor.getInstance().isAirplaneMode()) {
            return;
        }

        switch (tt) {
            case EXTERNAL:
            case TIMER:
                long now = System.currentTimeMillis();

                if (now < this.boostUntil) {
                    if (BaseApplication.isDebugMode()) Log2.debug("MCsrvMonitor", "checkBoost active -> %s", TIME_FORMAT.format(this.boostUntil));
                    return;
                }

                // Check if phone has been recently active
                if ( !ActivityStateSensor.getSharedInstance().isRecentlyActive(now) ) {
                    return;
                }

                // don't start a new boost for some time after it has ended
                if (now < this.boostUntil + this.config.timeBlockedMin.value * 60000L) {
                    if (BaseApplication.isDebugMode())
                        Log2.debug("MCsrvMonitor", "checkBoost blocked -> %s",
                                TIME_FORMAT.format(this.boostUntil + this.config.timeBlockedMin.value * 60000L));
                    return;
                }

                switch (info.getType3()) {
                    case LTE:
                    case NR:
                        break;
                    default:
                        return;
                }

                BatteryData bat = BatteryCollector.getInstance().getBatteryState();
                // Short.MIN_VALUE marks an unknown level, which blocks the boost just as a level
                // under the limit does.
                if (bat == null || bat.getLevel() == Short.MIN_VALUE || bat.getLevel() < this.config.limitBattery.value) {
                    return;
                }

                boolean matches = false;
                for (CellSignalMonitor filter : this.filters) {
                    matches = filter.isCandidate(this.config, info);
                    if (matches) {
                        break;
                    }
                }
                if (!matches) {
                    return;
                }

                @SuppressWarnings("ConstantConditions")
                List<CellInfo> cellInfo = AppHelper.getTelephonyManager(0).getAllCellInfo();
                if (cellInfo == null) return;
                // Registered cells fill the slots in list order, at most two. Each new SlotState
                // starts from the same css that came with this call and replaces any older state.
                for (int i = 0, si = 0; i < cellInfo.size() && si < this.slots.length; ++i) {
                    if (cellInfo.get(i).isRegistered()) {
                        this.slots[si] = new SlotState(si, now, css);
                        ++si;
                    }
                }

                // With the default 30 minutes this is now + 1,800,000 ms; storing it lets the
                // constructor restore it.
                this.boostUntil = now + this.config.timeActiveMin.value * 60000L;
                this.store.writeObject(this.boostUntil);

                Log2.debug("MCsrvMonitor", "boost started: -> %s", TIME_FORMAT.format(this.boostUntil));
                break;
        }

    }

    /**
     * Requests an NF_SERVICE sample when a slot drops out of service. A previous state must be
     * known and must differ from the new one, the new one must not be STATE_IN_SERVICE, and at
     * least one second must have passed since the last callback for that slot.
     */
    public void onServiceStateChanged(int slot, ServiceState state) {
        assert (slot >= 0 && slot < 2);
        SystemStateMonitor stm = SystemStateMonitor.getInstance();
        if (stm.isAirplaneMode()) {
            // Forgetting the state makes the first callback after airplane mode only a baseline.
            this.lastServiceStates[slot] = null;
            return;
        }
        long now = System.currentTimeMillis();
        ServiceState lastSS = this.lastServiceStates[slot];

        boolean hasChanged = lastSS != null && !lastSS.equals(state) && now - this.lastServiceChangeTimes[slot] >= 1000 && state.getState() != ServiceState.STATE_IN_SERVICE;
        // Updated on every callback, not just on reported changes, so callbacks under a second
        // apart keep suppressing samples.
        this.lastServiceChangeTimes[slot] = now;
        this.lastServiceStates[slot] = state;

        if (hasChanged) {
            eventSink.trySample(now, Constants2.TriggerType.NF_SERVICE);
        }
    }

    @TargetApi(23)
    public void onSignalStrengthChanged(int slot, SignalStrength signalStrength) {
        assert (slot >= 0 && slot < 2);
        final long now = System.currentTimeMillis();

        if (now - this.lastSampleTimes[slot] < 1000L) {
            return;
        }
        this.lastSampleTimes[slot] = now;

        if(callActiveUntil > now){
            Log2.debug("MCsrvMonitor", "add call sample");
            eventSink.trySample(now, Constants2.TriggerType.CALL_ACTIVE);
            return;
        }
        doBoostInfo(now, slot, signalStrength);
    }

    public void setMode(Constants2.CallType mode){
        this.mode = mode;
    }

    public Constants2.CallType getMode(){
        return this.mode;
    }

    public void setOverride(Boolean override){
        this.override = override;
        this.overrideSetAt = System.currentTimeMillis();
    }

    /**
     * A grant is cached permanently; a denial is queried again at most once a minute.
     */
    public boolean hasLocationAccess() {
        if (this.locationGranted) return true;
        if (this.locationCheckedAt < System.currentTimeMillis()) {
            this.locationGranted = AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_COARSE_LOCATION);
            this.locationCheckedAt = System.currentTimeMillis() + 60*1000;
        }
        return this.locationGranted;
    }

    @TargetApi(23)
    public void doBoostInfo(long now, int slot, SignalStrength signalStrength) {
        assert (slot >= 0 && slot < 2);
        SystemStateMonitor stm = SystemStateMonitor.getInstance();
        if (stm.shouldRefreshLocation()) {
            return;
        }

        Log2.debug("MCsrvMonitor", "_doBoostInfo called");

        CellSignalStrength css = null;
        // From API 29 the first strength in SignalStrength is used. Older versions need fine
        // location and take the slot-th registered cell of the primary telephony manager, and only
        // if it is LTE.
        if (Build.VERSION.SDK_INT >= 29) {
            List<CellSignalStrength> values = signalStrength.getCellSignalStrengths();

            if (!values.isEmpty()) {
                css = values.get(0);
            }
        } else {
            if (!AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION)) {
                return;
            }

            @SuppressWarnings("ConstantConditions")
            List<CellInfo> cellInfo = AppHelper.getPrimaryTelephonyManager().getAllCellInfo();
            if (cellInfo == null) return;
            // si counts only registered cells, so slot 1 maps to the second registered entry.
            for (int i = 0, si = 0; i < cellInfo.size(); ++i) {
                if (cellInfo.get(i).isRegistered()) {
                    if (si != slot) {
                        ++si;
                        continue;
                    }
                    CellInfo ci = cellInfo.get(i);
                    if (!(ci instanceof CellInfoLte)) {
                        break;
                    }
                    css = ((CellInfoLte) ci).getCellSignalStrength();
                    break;
                }
            }
        }

        if (css == null) {
            return;
        }

        Log2.debug("MCsrvMonitor", "CSS: si = " + slot + "; " + css);
        SlotState state = this.slots[slot];
        // The first strength seen for a slot only becomes the baseline.
        if (state == null) {
            Log2.debug("MCsrvMonitor", "Slot was null");
            this.slots[slot] = new SlotState(slot, now, css);
            return;
        }

        try {
            // A baseline older than a minute is not compared against, but the finally block still
            // replaces it.
            if (now - state.lastUpdate > 60*1000) {// last sample is too old
                return;
            }

            doBoostSignalStrength(now, state, css);
        }
        finally {
            // Runs on both the compare and the stale-baseline paths, so the next callback compares
            // against this sample.
            state.update(now, css);
        }
    }

    /**
     * A technology change requests NF_BOOST_TECHNOLOGY and skips the coverage check; otherwise a
     * true checkCoverage requests NF_BOOST_COVERAGE.
     */
    public void doBoostSignalStrength(long now, SlotState state, CellSignalStrength css) {
        Log2.debug("MCsrvMonitor", "_doBoostSignalStrength called");

        if (!state.isSameType(css)) {
            Log2.debug("MCsrvMonitor", "CSS: type changed %s", css.getClass().getSimpleName());
            eventSink.trySample(now, Constants2.TriggerType.NF_BOOST_TECHNOLOGY);
            return;
        }

        if (!state.checkCoverage(this.config, css, now)) {
            return;
        }
        Log2.debug("MCsrvMonitor", "boost sample");
        eventSink.trySample(now, Constants2.TriggerType.NF_BOOST_COVERAGE);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() { return this.enabled; }

}
