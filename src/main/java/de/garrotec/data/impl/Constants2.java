/*
 * Shared constants for device-state data: two IPv4 regexes and enums for motion activity, sampling
 * triggers, process importance, Wi-Fi supplicant, service, call, data-connection, battery and plug
 * states. Implementing classes such as WifiData use IPV4_PATTERN without qualification. Several
 * enums expose an ALL wrapper over values(), built once when the enum class initializes. Some
 * constants carry a timing value or code, which helpers turn into time-window checks or map back
 * from integers.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;

import java.util.regex.Pattern;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface Constants2 {

    Pattern IPV4_PATTERN = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
    // Same octet rule without anchors, so Matcher.find can locate an address inside longer text
    // instead of validating a whole string.
    Pattern IPV4_SEARCH_PATTERN = Pattern.compile("((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");


    public enum ActivityType {

        IN_VEHICLE(20000),
        ON_BICYCLE(20000),
        ON_FOOT(40000),
        STILL(40000),
        UNKNOWN(60000),
        TILTING(60000),
        WALKING(40000),
        RUNNING(40000);
        public static final ArrayWrapper<ActivityType> ALL = ArrayWrapper.of(ActivityType.values());
        /**
         * Milliseconds a detected activity stays current; getUpdateInterval returns the same
         * value.
         */
        public final long windowMs;

        private ActivityType(long validMs) {
            this.windowMs = validMs;
        }

        /**
         * True when ts falls within the window ending now. For IN_VEHICLE (20000) at a clock of
         * 100000, ts 80000 or later passes and 79999 fails. Timestamps in the future also pass.
         */
        public boolean covers(long ts) {
            return (System.currentTimeMillis() - this.windowMs) <= ts;
        }

        public static ArrayWrapper<ActivityType> getAll() {
            return ALL;
        }

        public long getUpdateInterval() {
            return windowMs;
        }

        /**
         * Every type except STILL and UNKNOWN counts as active, so TILTING does too.
         */
        public boolean isActive() {
            return this != STILL && this != UNKNOWN;
        }

        public boolean isStill() {
            return this == STILL;
        }
    }

    public static enum TriggerType {

        TIMER(1000),
        EXTERNAL,
        NF_SERVICE,
        NF_BOOST_TECHNOLOGY,
        NF_BOOST_COVERAGE,
        CALL_RING,
        CALL_HOOK,
        CALL_ACTIVE,
        CALL_FINISH,
        WORKER(10000),
        LOCATION(5000),
        THROUGHPUT,
        INTERNET_AVAILABILITY,
        LATENCY,
        WIFI_SCAN(30000),
        GEOFENCE_ENTRY,
        GEOFENCE_EXIT,
        GEOFENCE_DWELL,
        GEOFENCE_SAMPLE,
        TOOL,
        PERFORMANCE,
        DB_TRAIN,
        LOCATION_BOOST;
        public static final ArrayWrapper<TriggerType> ALL = ArrayWrapper.of(TriggerType.values());
        /**
         * Minimum spacing in milliseconds between triggers of this type, or -1.
         */
        public final int intervalMs;

        private TriggerType() {
            // -1 marks a trigger without an interval; hasInterval() and isWithinInterval() rely on
            // this marker.
            this.intervalMs = -1;
        }

        private TriggerType(int intervalMs) {
            this.intervalMs = intervalMs;
        }

        public boolean hasInterval() {
            return this.intervalMs != -1;
        }

        /**
         * Only types with an interval can return true. For TIMER (1000) with prevTs 5000, newTs
         * 5999 is still within the interval and 6000 is not.
         */
        public boolean isWithinInterval(long prevTs, long newTs) {
            return this.intervalMs != -1 && newTs < (prevTs + this.intervalMs);
        }
    }

    public static enum ProcessImportance {

        /**
         * Declaration order does not follow the codes (325 comes before 200), so compare by code
         * rather than by ordinal.
         */
        IMPORTANCE_FOREGROUND(100),
        IMPORTANCE_FOREGROUND_SERVICE(125),
        IMPORTANCE_TOP_SLEEPING(325),
        IMPORTANCE_VISIBLE(200),
        IMPORTANCE_PERCEPTIBLE(230),
        IMPORTANCE_CANT_SAVE_STATE(350),
        IMPORTANCE_SERVICE(300),
        IMPORTANCE_CACHED(400),
        IMPORTANCE_GONE(1000),
        UNKNOWN(-1);

        public static final ArrayWrapper<ProcessImportance> ALL = ArrayWrapper.of(ProcessImportance.values());

        private ProcessImportance(int code) {
            this.code = code;
        }

        /**
         * Maps an integer back to the constant with the same code; any unlisted value, including
         * -1, yields UNKNOWN.
         */
        public static ProcessImportance fromImportance(int code) {
            switch (code) {
                case 100:
                    return IMPORTANCE_FOREGROUND;
                case 125:
                    return IMPORTANCE_FOREGROUND_SERVICE;
                case 325:
                    return IMPORTANCE_TOP_SLEEPING;
                case 200:
                    return IMPORTANCE_VISIBLE;
                case 230:
                    return IMPORTANCE_PERCEPTIBLE;
                case 350:
                    return IMPORTANCE_CANT_SAVE_STATE;
                case 300:
                    return IMPORTANCE_SERVICE;
                case 400:
                    return IMPORTANCE_CACHED;
                case 1000:
                    return IMPORTANCE_GONE;
                default:
                    return UNKNOWN;
            }
        }

        public final int code;
    }

    public static enum SupplicantState {
        // Disconnected.
        DISCONNECTED,
        // Operation is halted.
        DISABLED,
        INACTIVE,
        // Scanning for networks.
        SCANNING,
        // Verifying credentials with AAA server.
        AUTHENTICATING,
        // Attaching to the network.
        ASSOCIATING,
        // Fully connected to the network but not yet completed the IP configuration.
        ASSOCIATED,
        // WPA 4-Way Handshake with the authenticator.
        FOUR_WAY_HANDSHAKE,
        // WPA Group Key Handshake with authenticator.
        GROUP_HANDSHAKE,
        // Completely authenticated and ready to pass traffic.
        COMPLETED,
        DORMANT,
        UNINITIALIZED,
        // We cannot figure out the state.
        INVALID;

        public static final ArrayWrapper<SupplicantState> ALL = ArrayWrapper.of(values());

        public static ArrayWrapper<SupplicantState> getAll() {
            return ALL;
        }
    }

    public static enum ServiceState2 {

        IN_SERVICE,
        OUT_OF_SERVICE,
        EMERGENCY_ONLY,
        POWER_OFF,
        FLIGHT_MODE;

        public static final ArrayWrapper<ServiceState2> ALL = ArrayWrapper.of(values());

        public static ArrayWrapper<ServiceState2> getAll() {
            return ALL;
        }
    }

    public static enum PhoneCallState {

        IDLE,
        RINGING,
        OFFHOOK;

        public static final ArrayWrapper<PhoneCallState> ALL = ArrayWrapper.of(values());

        public static ArrayWrapper<PhoneCallState> getAll() {
            return ALL;
        }

        public boolean isOffhook() {
            return this == OFFHOOK;
        }

        public boolean isIdle() {
            return this == IDLE;
        }
    }

    public static enum DataConnState {

        DISCONN,
        CONNECTING,
        CONNECTED,
        SUSPENDED
    }

    public static enum DataDirection {

        NONE,
        IN,
        OUT,
        INOUT,
        DORMANT
    }

    public static enum BatteryHealth {
        UNKNOWN,
        GOOD,
        OVERHEAT,
        DEAD,
        OVER_VOLTAGE,
        UNSPECIFIED_FAILURE,
        COLD;
    }

    public static enum BatteryStatus {

        UNKNOWN,
        CHARGING,
        UNCHARGING,
        NOT_CHARGING,
        FULL;
    }

    public static enum PlugType {

        AC,
        USB,
        WIRELESS;

        public static final ArrayWrapper<PlugType> ALL = ArrayWrapper.of(values());
    }

    enum CallType {

        NONE,
        RINGTONE,
        REGULAR_CALL,
        OTT_CALL,
        OTT_VIDEO_CALL,
        UNKNOWN;

        /**
         * Codes 0 to 4 follow the declaration order from NONE to OTT_VIDEO_CALL; every other code,
         * such as 5 or -1, returns UNKNOWN.
         */
        public static CallType fromCode(int code) {
            switch (code) {
                case 0:
                    return NONE;
                case 1:
                    return RINGTONE;
                case 2:
                    return REGULAR_CALL;
                case 3:
                    return OTT_CALL;
                case 4:
                    return OTT_VIDEO_CALL;
                default:
                    return UNKNOWN;
            }
        }
    }
}
