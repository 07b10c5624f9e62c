/*
 * Holds one screen sample: whether the screen is on, whether a user is present, two on-time
 * durations in whole seconds and an on-count. The values constructor takes the durations in
 * milliseconds and converts them with toSeconds, while the reader constructor reads seconds as
 * stored; write emits all five fields under ScreenKey.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.Event;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public class ScreenData extends StateRecord.IdentifiedRecordBase {
    /**
     * Every key is required, since the only constructor sets optional to false, and size() reports
     * 30 for each.
     */
    public enum ScreenKey implements Schema.Sized {
        IS_SCREEN_ON, IS_USER_PRESENT, SCREEN_ON_TIME, SCREEN_ON_TOTAL_TIME, SCREEN_ON_COUNT;

        public static final ArrayWrapper<ScreenKey> lookup = ArrayWrapper.of(ScreenKey.values());
        public final boolean optional;
        ScreenKey() { optional = false; }
        @Override
        public int size() { return 30; }
    }
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static ScreenData DEFAULT; static { ScreenData df = null; try { df = new ScreenData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "screen_sample";
    }
    public final boolean isScreenOn;
    public final boolean isUserPresent;
    public final int screenOnTime, screenOnTotalTime;
    public final short screenOnCount;
    public ScreenData(
            boolean isScreenOn,
            boolean isUserPresent,
            long screenOnTimeMillis,
            long screenOnTotalTimeMillis,
            short screenOnCount
    ) {
        // Passes the same false flags as the reader constructor so both paths set up the base
        // alike.
        super(null, false, false);
        this.isScreenOn = isScreenOn;
        this.isUserPresent = isUserPresent;
        // For example 61500 ms becomes 61 seconds; the fraction is dropped.
        this.screenOnTime = toSeconds(screenOnTimeMillis);
        this.screenOnTotalTime = toSeconds(screenOnTotalTimeMillis);
        this.screenOnCount = screenOnCount;
    }
    @Override
    public Event<?> parse(PropertyReader reader) {
        return new ScreenData(reader);
    }
    public ScreenData(PropertyReader reader) {
        super(reader, false, false);
        this.isScreenOn       = reader.getBoolean(ScreenKey.IS_SCREEN_ON);
        this.isUserPresent    = reader.getBoolean(ScreenKey.IS_USER_PRESENT);
        // Read values are already in seconds and are not converted again.
        this.screenOnTime      = reader.getInt(ScreenKey.SCREEN_ON_TIME);
        this.screenOnTotalTime = reader.getInt(ScreenKey.SCREEN_ON_TOTAL_TIME);
        this.screenOnCount   = reader.getShort(ScreenKey.SCREEN_ON_COUNT);
    }
    @Override
    public void write(FieldWriter writer) {
        writer.put(ScreenKey.IS_SCREEN_ON, isScreenOn);
        writer.put(ScreenKey.IS_USER_PRESENT, isUserPresent);
        writer.put(ScreenKey.SCREEN_ON_TIME, screenOnTime);
        writer.put(ScreenKey.SCREEN_ON_TOTAL_TIME, screenOnTotalTime);
        writer.put(ScreenKey.SCREEN_ON_COUNT, screenOnCount);
    }
    // Converts milliseconds to whole seconds.
    public final int toSeconds(long value) {
        return (int) Math.floor(value / 1000L);
    }
}
