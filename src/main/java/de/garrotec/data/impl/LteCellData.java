/*
 * Holds the LTE-specific values of one cell record: RSRP, RSRQ, RSSNR, CQI, TAC, EARFCN, PCI and
 * timing advance. It extends CellBase and is built only from a PropertyReader, directly or through
 * parse. write puts the same eight values back keyed by LteCellField. getType and getDisplayName
 * give the record's tags, and getDetail reuses the type tag.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class LteCellData extends CellData.CellBase
{
    /**
     * Every constant uses the no-argument constructor, which delegates with true, so all eight are
     * numeric; size() returns 0 for each.
     */
    public static enum LteCellField implements Schema.Sized
    {
        RSRP,
        RSRQ,
        RSSNR,
        CQI,
        TAC,
        EARFCN,
        PCI,
        TIMING_ADV;

        public static final ArrayWrapper<LteCellField> VALUES = ArrayWrapper.of (LteCellField.values());

        public final boolean numeric;

        private LteCellField()
        {
            this (true);
        }
        private LteCellField (final boolean number)
        {
            this.numeric = number;
        }

        @Override public final int size() { return 0; }
    }

    public final short rsrp;
    public final short rsrq;
    public final short rssnr;
    public final short cqi;
    public final int tac;
    public final int earfcn;
    public final short pci;
    public final short timingAdv;

    private static final boolean assertionsOff;

    static
    {
        assertionsOff = true;

        LteCellData t;

        try {
            // lets the catch clause name the checked DataException
            if (false)
                throw (DataException) null;

            // Built through the reading constructor from Schema.defaultHandler; with assertionsOff
            // true, a DataException leaves DEFAULT null rather than throwing AssertionError.
            t = new LteCellData (Schema.defaultHandler);
        }
        catch (DataException ex) {
            if (!assertionsOff)
                throw new AssertionError();

            t = null;
        }

        // Legal above the declaration because DEFAULT is only the left side of a simple
        // assignment.
        DEFAULT = t;
    }

    public static final LteCellData DEFAULT;

    @Override public final LteCellData parse (final PropertyReader reader) { return new LteCellData (reader); }

    /**
     * The reader first goes to CellBase; TAC and EARFCN then use getInt and the other six
     * getShort, matching the field types that write puts.
     */
    public LteCellData (final PropertyReader reader)
    {
        super (reader);

        this.rsrp   = reader.getShort (LteCellField.RSRP);
        this.rsrq   = reader.getShort (LteCellField.RSRQ);
        this.rssnr  = reader.getShort (LteCellField.RSSNR);
        this.cqi    = reader.getShort (LteCellField.CQI);
        this.tac    = reader.getInt   (LteCellField.TAC);
        this.earfcn = reader.getInt   (LteCellField.EARFCN);
        this.pci    = reader.getShort (LteCellField.PCI);
        this.timingAdv= reader.getShort (LteCellField.TIMING_ADV);
    }

    /**
     * Returns true whatever the field values are.
     */
    @Override public final boolean isSent() { return true; }

    @Override public final String getType() { return "cell_lte"; }

    @Override public final void write (final FieldWriter writer)
    {
        writer.put (LteCellField.RSRP,    rsrp);
        writer.put (LteCellField.RSRQ,    rsrq);
        writer.put (LteCellField.RSSNR,   rssnr);
        writer.put (LteCellField.CQI,     cqi);
        writer.put (LteCellField.TAC,     tac);
        writer.put (LteCellField.EARFCN,  earfcn);
        writer.put (LteCellField.PCI,     pci);
        writer.put (LteCellField.TIMING_ADV, timingAdv);
    }

    @Override public final String getDisplayName() { return "lte"; }

    /**
     * Gives "cell_lte", the same text as getType.
     */
    @Override public final String getDetail() { return getType(); }

}
