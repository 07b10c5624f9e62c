/*
 * Moves the outcome and playback measurements of one YouTube test between a PropertyReader and a
 * FieldWriter. The reading constructor and parse pull each value by its YouTubeField key, and the
 * value constructor takes them as arguments. DEFAULT is built at class load by reading from
 * Schema.defaultHandler, while getType and getDisplayName supply the record's tags.
 */
package de.garrotec.data.impl;

import de.garrotec.data.tool.model.NCmqAppToolDefsI;
import de.lanremex.ArrayWrapper;
import de.lanremex.Event;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;
import de.lanremex.NetworkType3;

/**
 * Result of a YouTube active test: outcome, network type, start and finish times, URL and playback
 * metrics. It is either read from a PropertyReader or built from values. write puts the fields in
 * YouTubeField order.
 */
public class YouTubeTestData extends StateRecord.IdentifiedRecordBase implements Constants
{
    /**
     * The int constructor sets a size and marks the key non-numeric, as for NETWORK_TYPE (20) and
     * URL (225); the boolean constructor leaves size 0 and sets numeric, so RESULT is non-numeric
     * and the other nine keys are numeric.
     */
    public static enum YouTubeField implements Schema.Sized
    {
        RESULT (false),
        NETWORK_TYPE (20),
        TIME_BEGIN (true),
        TIME_FINISH (true),
        URL (225),
        ACCESS_FAILURE (true),
        ACCESS_TIME (true),
        PLAYOUT_CUT_OFF (true),
        PLAYOUT_DURATION (true),
        FREEZING_DURATION (true),
        FREEZING_COUNT (true),
        VIDEO_QUALITY (true);

        public static final ArrayWrapper<YouTubeField> VALUES = ArrayWrapper.of (YouTubeField.values());

        public final int  size;
        public final boolean numeric;

        private YouTubeField (int size)
        {
            this.size    = size;
            this.numeric = false;
        }

        private YouTubeField (boolean numeric)
        {
            this.size    = 0;
            this.numeric = numeric;
        }

        @Override public final int size() { return size; }
    }

    /**
     * Enum from the tool model definitions, read and written by its constant like networkType.
     */
    public final NCmqAppToolDefsI.enActiveTestResult result;
    public final NetworkType3 networkType;
    public final long timeBegin;
    public final long timeFinish;

    public final String url;
    public final short accessFailure;
    public final short accessTime;
    public final short playoutCutOff;
    public final short playoutDuration;
    public final short freezingDuration;
    public final short freezingCount;
    public final short videoQuality;

    private static final boolean assertionsOff;

    static
    {
        assertionsOff = true;

        YouTubeTestData t;

        try {
            // lets the catch clause name the checked DataException
            if (false)
                throw (DataException) null;

            // Built through the reading constructor with Schema.defaultHandler as the reader.
            t = new YouTubeTestData (Schema.defaultHandler);
        }
        catch (DataException ex) {
            // assertionsOff is true, so a DataException here leaves DEFAULT null instead of
            // failing class initialization.
            if (!assertionsOff)
                throw new AssertionError();

            t = null;
        }

        // Allowed above the declaration because DEFAULT appears only as the target of a simple
        // assignment.
        DEFAULT = t;
    }

    public static final YouTubeTestData DEFAULT;

    /**
     * Unlike BatteryData and CallData, no field here depends on the stream version; every key is
     * read unconditionally.
     */
    public YouTubeTestData (final PropertyReader reader)
    {
        super (reader, false, false);

        result         = reader.getEnum    (YouTubeField.RESULT,         NCmqAppToolDefsI.enActiveTestResult.class);
        networkType    = reader.getEnum    (YouTubeField.NETWORK_TYPE,   NetworkType3.class);
        timeBegin      = reader.getLong    (YouTubeField.TIME_BEGIN);
        timeFinish     = reader.getLong    (YouTubeField.TIME_FINISH);

        // Read with getRawString, while write puts it back with putString.
        url            = reader.getRawString (YouTubeField.URL);
        accessFailure  = reader.getShort   (YouTubeField.ACCESS_FAILURE);
        accessTime     = reader.getShort   (YouTubeField.ACCESS_TIME);
        playoutCutOff  = reader.getShort   (YouTubeField.PLAYOUT_CUT_OFF);
        playoutDuration= reader.getShort   (YouTubeField.PLAYOUT_DURATION);
        freezingDuration= reader.getShort   (YouTubeField.FREEZING_DURATION);
        freezingCount   = reader.getShort   (YouTubeField.FREEZING_COUNT);
        videoQuality    = reader.getShort   (YouTubeField.VIDEO_QUALITY);
    }

    @Override public String getType() { return "act_youtube"; }

    /**
     * A shorter label than the "act_youtube" tag from getType.
     */
    @Override public String getDisplayName() { return "yt"; }

    @Override public Event<?> parse (final PropertyReader reader) { return new YouTubeTestData (reader); }

    @Override public void write (final FieldWriter writer)
    {
        writer.put       (YouTubeField.RESULT,              result);
        writer.put       (YouTubeField.NETWORK_TYPE,        networkType);
        // Begin and finish go through putTime, matching the getLong reads in the reading
        // constructor.
        writer.putTime   (YouTubeField.TIME_BEGIN,          timeBegin);
        writer.putTime   (YouTubeField.TIME_FINISH,         timeFinish);
        writer.putString (YouTubeField.URL,                 url);
        // The seven playback metrics are shorts and use plain put, matching their getShort reads.
        writer.put       (YouTubeField.ACCESS_FAILURE,      accessFailure);
        writer.put       (YouTubeField.ACCESS_TIME,         accessTime);
        writer.put       (YouTubeField.PLAYOUT_CUT_OFF,     playoutCutOff);
        writer.put       (YouTubeField.PLAYOUT_DURATION,    playoutDuration);
        writer.put       (YouTubeField.FREEZING_DURATION,   freezingDuration);
        writer.put       (YouTubeField.FREEZING_COUNT,      freezingCount);
        writer.put       (YouTubeField.VIDEO_QUALITY,       videoQuality);
    }

    /**
     * timeBegin and timeFinish arrive as boxed Long and are unboxed into the long fields, so
     * passing null for either throws NullPointerException.
     */
    public YouTubeTestData (final NCmqAppToolDefsI.enActiveTestResult result, final NetworkType3 networkType, final Long timeBegin,
		  final Long timeFinish, final String url, final short accessFailure, final short accessTime, final short playoutCutOff,
		  final short playoutDuration, final short freezingDuration, final short freezingCount, final short videoQuality)
    {
        // No reader is given to the base, since every field comes from the arguments.
        super (null, false, false);

        this.result         = result;
        this.networkType    = networkType;
        this.timeBegin      = timeBegin;
        this.timeFinish     = timeFinish;

        this.url            = url;
        this.accessFailure  = accessFailure;
        this.accessTime     = accessTime;
        this.playoutCutOff  = playoutCutOff;
        this.playoutDuration= playoutDuration;
        this.freezingDuration= freezingDuration;
        this.freezingCount   = freezingCount;
        this.videoQuality    = videoQuality;
    }

}
