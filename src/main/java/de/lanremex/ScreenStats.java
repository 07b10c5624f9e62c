/*
 * Record of screen on, off and present counts with their durations in whole seconds. One
 * constructor takes counts and millisecond durations. The other reads values already stored in
 * seconds through a PropertyReader, and writeTo puts each field back under the matching ScreenKey.
 * DEFAULT is built once from Schema.defaultHandler when the class loads.
 */
package de.lanremex;

public class ScreenStats extends DataRecord {
    public static final ScreenStats DEFAULT;

    public final short screenOnCount;
    public final int screenOnTime;

    public final short screenOffCount;
    public final int screenOffTime;

    public final short screenPresentCount;
    public final int screenPresentTime;

    public final int toSeconds(long millis) {
        // Integer division truncates before floor sees the value: 2999 ms gives 2 s, and -1500 ms
        // gives -1 s.
        return new Double(Math.floor(millis / 1000L)).intValue();
    }

    public ScreenStats(short screenOnCount, long screenOnTime,
                short screenOffCount, long screenOffTime,
                short screenPresentCount, long screenPresentTime) {
        // Records built in code pass no PropertyReader to DataRecord.
        super(null);
        this.screenOnCount = screenOnCount;
        this.screenOnTime = toSeconds(screenOnTime);

        this.screenOffCount = screenOffCount;
        this.screenOffTime = toSeconds(screenOffTime);

        this.screenPresentCount = screenPresentCount;
        this.screenPresentTime = toSeconds(screenPresentTime);
    }

    public ScreenStats(PropertyReader pr) {
        super(pr);
        this.screenOnCount = pr.getShort(ScreenKey.SCREEN_ON_COUNT);
        // Stored times are already in seconds, so they are read without conversion.
        this.screenOnTime = pr.getInt(ScreenKey.SCREEN_ON_TIME);

        this.screenOffCount = pr.getShort(ScreenKey.SCREEN_OFF_COUNT);
        this.screenOffTime = pr.getInt(ScreenKey.SCREEN_OFF_TIME);

        this.screenPresentCount = pr.getShort(ScreenKey.SCREEN_PRESENT_COUNT);
        this.screenPresentTime = pr.getInt(ScreenKey.SCREEN_PRESENT_TIME);
    }

    @Override
    public ScreenStats createFrom(PropertyReader pr) {
        return new ScreenStats(pr);
    }

    public enum ScreenKey implements Schema.Sized {
        SCREEN_ON_COUNT,
        SCREEN_ON_TIME,
        SCREEN_OFF_COUNT,
        SCREEN_OFF_TIME,
        SCREEN_PRESENT_COUNT,
        SCREEN_PRESENT_TIME;

        public static final ArrayWrapper<ScreenKey> ALL = ArrayWrapper.of(ScreenKey.values());
        public final boolean enabled = false;

        @Override
        public int size() {
            // Every key reports the same size, 30.
            return 30;
        }
    }

    @Override
    public void writeTo(FieldWriter dao) {
        // Counts are written as short and times as int, the same types the PropertyReader
        // constructor reads back.
        dao.put(ScreenKey.SCREEN_ON_COUNT, this.screenOnCount);
        dao.put(ScreenKey.SCREEN_ON_TIME, this.screenOnTime);
        dao.put(ScreenKey.SCREEN_OFF_COUNT, this.screenOffCount);
        dao.put(ScreenKey.SCREEN_OFF_TIME, this.screenOffTime);
        dao.put(ScreenKey.SCREEN_PRESENT_COUNT, this.screenPresentCount);
        dao.put(ScreenKey.SCREEN_PRESENT_TIME, this.screenPresentTime);
    }

    @Override
    public String getTypeName() {
        return "screen";
    }

    static {
        ScreenStats sp = null;
        try {
            // If this throws DataException, the assert fails when assertions are enabled.
            // Otherwise DEFAULT stays null.
            sp = new ScreenStats(Schema.defaultHandler);
        } catch (DataException x) {
            //neverhappens
            assert false;
        }

        DEFAULT = sp;
    }
}
