package unnamed;

import de.lanremex.ConfigBase;
import de.lanremex.DoubleOption;
import de.lanremex.IntValue;

/**
 * The measurement settings kept in preferences: how old the newest location fix may get before
 * GPS or network location is restarted, and the update interval then requested.
 */
public final class Settings2 extends ConfigBase {

    public enum Key implements ConfigBase.ConfigKey {
        SETTINGS,
        GPS_STALE_MINUTES,
        NETWORK_STALE_MINUTES,
        GPS_REFRESH_MINUTES,
        NETWORK_REFRESH_MINUTES;

        @Override
        public String getGroup() {
            return name();
        }
    }

    public final IntValue gpsStaleMinutes = new IntValue(5);
    public final IntValue networkStaleMinutes = new IntValue(5);
    public final IntValue gpsRefreshMinutes = new IntValue(10);
    public final IntValue networkRefreshMinutes = new IntValue(10);

    public Settings2() {
        super(Key.SETTINGS);
        DoubleOption.create(this, gpsStaleMinutes, Key.GPS_STALE_MINUTES, 1.0, 1440.0);
        DoubleOption.create(this, networkStaleMinutes, Key.NETWORK_STALE_MINUTES, 1.0, 1440.0);
        DoubleOption.create(this, gpsRefreshMinutes, Key.GPS_REFRESH_MINUTES, 1.0, 1440.0);
        DoubleOption.create(this, networkRefreshMinutes, Key.NETWORK_REFRESH_MINUTES, 1.0, 1440.0);
        load();
    }

    /**
     * The preference group that further settings (e.g. the coverage boost's) are added to.
     */
    public ConfigBase getPreferences() {
        return this;
    }
}
