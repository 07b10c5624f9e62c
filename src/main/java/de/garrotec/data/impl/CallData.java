/*
 * Holds one call record: four boolean flags, ringing, off-hook and finish timestamps, a duration
 * in seconds and a debug number. A record is built from values or read from a PropertyReader,
 * directly or through parse. write emits every field keyed by CallField, sending the three
 * timestamps through putTime. Two fields exist only from stream version 18 on and get fixed
 * fallbacks for older input. DEFAULT is built at class load by reading from Schema.defaultHandler.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class CallData extends StateRecord.IdentifiedRecordBase
{
    /**
     * The four IS_ constants use the no-argument constructor and are non-numeric; the five built
     * with true are numeric; every constant has size 0.
     */
    public static enum CallField implements Schema.Sized
    {
        IS_MULTI,
        IS_SAME_NUMBER,
        IS_MTC,
        IS_MTC_BLOCKED,
        STIME_RINGING (true),
        STIME_OFFHOOK (true),
        STIME_FINISH  (true),
        DTIME_DUR_SEC (true),
        DBG_NUM       (true);

        public static final ArrayWrapper<CallField> VALUES = ArrayWrapper.of (CallField.values());

        public final int  size;
        public final boolean numeric;

        private CallField()
        {
            this.size    = 0;
            this.numeric = false;
        }

        private CallField (boolean numeric)
        {
            this.size    = 0;
            this.numeric = numeric;
        }

        @Override public final int size() { return size; }
    }

    public final boolean multi;
    public final boolean sameNumber;
    public final boolean mtc;
    public final boolean mtcBlocked;
    public final long ringingTime;
    public final long offhookTime;
    public final long finishTime;
    public final short durationSec;
    public final short debugNum;

    private static final boolean assertionsOff;

    static
    {
        assertionsOff = true;

        CallData t;

        try {
            // lets the catch clause name the checked DataException
            if (false)
                throw (DataException) null;

            // Built through the reading constructor with Schema.defaultHandler as the reader, so
            // the version gates below apply to it too.
            t = new CallData (Schema.defaultHandler);
        }
        catch (DataException ex) {
            // assertionsOff is set to true above, so a DataException leaves DEFAULT null rather
            // than throwing AssertionError.
            if (!assertionsOff)
                throw new AssertionError();

            t = null;
        }

        // Legal before the declaration because DEFAULT appears only as the target of a simple
        // assignment.
        DEFAULT = t;
    }

    public static final CallData DEFAULT;

    /**
     * Narrows the overridden return type to CallData.
     */
    @Override public final CallData parse (final PropertyReader reader) { return new CallData (reader); }

    /**
     * Value constructor; the base gets no reader, so nothing is read and every field comes from
     * the arguments.
     */
    public CallData (final boolean multiI, final boolean sameI, final boolean mtcI, final boolean mtcBlckI,
                     final long ringingTimeI, final long offhookTimeI, final long finishTimeI, final short durationSecI,
                     final short debugNumI)
    {
        super (null, false, false);

        this.multi        = multiI;
        this.sameNumber   = sameI;
        this.mtc          = mtcI;
        this.mtcBlocked   = mtcBlckI;
        this.ringingTime  = ringingTimeI;
        this.offhookTime  = offhookTimeI;
        this.finishTime   = finishTimeI;
        this.durationSec  = durationSecI;
        this.debugNum     = debugNumI;
    }

    @Override public final void write (final FieldWriter writer)
    {
        writer.put     (CallField.IS_MULTI,             multi);
        writer.put     (CallField.IS_SAME_NUMBER,       sameNumber);
        writer.put     (CallField.IS_MTC,               mtc);
        writer.put     (CallField.IS_MTC_BLOCKED,       mtcBlocked);
        // The three timestamps use putTime while the duration and debug number use plain put,
        // matching the getLong and getShort reads in the reading constructor.
        writer.putTime (CallField.STIME_RINGING,        ringingTime);
        writer.putTime (CallField.STIME_OFFHOOK,        offhookTime);
        writer.putTime (CallField.STIME_FINISH,         finishTime);
        writer.put     (CallField.DTIME_DUR_SEC,        durationSec);
        writer.put     (CallField.DBG_NUM,              debugNum);
    }

    public CallData (final PropertyReader reader)
    {
        super (reader, false, false);

        // Only version 18 and above carry IS_MULTI; a version 17 stream yields false without
        // touching the reader for this key.
        multi       = reader.getVersion() >= 18 ? reader.getBoolean (CallField.IS_MULTI) : false;
        sameNumber  = reader.getBoolean (CallField.IS_SAME_NUMBER);
        mtc         = reader.getBoolean (CallField.IS_MTC);
        mtcBlocked  = reader.getBoolean (CallField.IS_MTC_BLOCKED);
        ringingTime = reader.getLong    (CallField.STIME_RINGING);
        offhookTime = reader.getLong    (CallField.STIME_OFFHOOK);
        finishTime  = reader.getLong    (CallField.STIME_FINISH);
        durationSec = reader.getShort   (CallField.DTIME_DUR_SEC);
        // Same version gate as multi: before version 18 debugNum is set to Short.MIN_VALUE, which
        // is -32768.
        debugNum    = reader.getVersion() >= 18 ? reader.getShort   (CallField.DBG_NUM) : Short.MIN_VALUE;
    }

    @Override public final String getType() { return "call"; }

}
