/*
 * Holds the GSM-specific values of one cell record: RSSI, bit error rate, LAC, ARFCN and BSIC. It
 * extends CellBase and is built only from a PropertyReader, directly or through parse. write puts
 * the same five values back keyed by GsmCellField. getType and getDisplayName give the record's
 * tags, and getDetail reuses the type tag.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class GsmCellData extends CellData.CellBase
{
    /**
     * Every constant uses the no-argument constructor, which delegates with true, so all five are
     * numeric; size() returns 0 for each.
     */
    public static enum GsmCellField implements Schema.Sized
    {
        RSSI,
        BER,
        LAC,
        ARFCN,
        BSIC;

        public static final ArrayWrapper<GsmCellField> VALUES = ArrayWrapper.of (GsmCellField.values());

        public final boolean numeric;

        private GsmCellField()
        {
            this (true);
        }
        private GsmCellField (final boolean number)
        {
            this.numeric = number;
        }

        @Override public final int size() { return 0; }
    }

    public final short rssi;
    public final short ber;
    public final int lac;
    public final int arfcn;
    public final short bsic;

    private static final boolean assertionsOff;

    static
    {
        assertionsOff = true;

        GsmCellData t;

        try {
            // lets the catch clause name the checked DataException
            if (false)
                throw (DataException) null;

            // Built through the reading constructor from Schema.defaultHandler; with assertionsOff
            // true, a DataException leaves DEFAULT null.
            t = new GsmCellData (Schema.defaultHandler);
        }
        catch (DataException ex) {
            if (!assertionsOff)
                throw new AssertionError();

            t = null;
        }

        DEFAULT = t;
    }

    public static final GsmCellData DEFAULT;

    @Override public final GsmCellData parse (final PropertyReader reader) { return new GsmCellData (reader); }

    /**
     * The reader first goes to CellBase; LAC and ARFCN then use getInt and the other three
     * getShort, matching the field types that write puts.
     */
    public GsmCellData (final PropertyReader reader)
    {
        super (reader);

        this.rssi   = reader.getShort (GsmCellField.RSSI);
        this.ber    = reader.getShort (GsmCellField.BER);
        this.lac    = reader.getInt   (GsmCellField.LAC);
        this.arfcn  = reader.getInt   (GsmCellField.ARFCN);
        this.bsic   = reader.getShort (GsmCellField.BSIC);
    }

    /**
     * Returns true whatever the field values are.
     */
    @Override public final boolean isSent() { return true; }

    @Override public final String getType() { return "cell_gsm"; }

    @Override public final void write (final FieldWriter writer)
    {
        writer.put (GsmCellField.RSSI,  rssi);
        writer.put (GsmCellField.BER,   ber);
        writer.put (GsmCellField.LAC,   lac);
        writer.put (GsmCellField.ARFCN, arfcn);
        writer.put (GsmCellField.BSIC,  bsic);
    }

    @Override public final String getDisplayName() { return "gsm"; }

    /**
     * Gives "cell_gsm", the same text as getType.
     */
    @Override public final String getDetail() { return getType(); }

}
