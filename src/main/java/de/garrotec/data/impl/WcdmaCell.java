/*
 * Holds one WCDMA cell reading, RSCP, BER, LAC, PSC and UARFCN, on top of the base cell fields
 * that CellBase reads from the same reader first. The reader constructor reads the five fields at
 * every version with no gating, and write emits them under the same WcdmaField keys.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;

public final class WcdmaCell extends CellData.CellBase {

    public static final WcdmaCell DEFAULT;

    public final short rscp;
    public final short ber;
    public final int lac;
    public final short psc;
    public final int uarfcn;

    static {
        WcdmaCell defaultRecord;
        try {
            defaultRecord = new WcdmaCell(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            defaultRecord = null;
        }
        DEFAULT = defaultRecord;
    }

    @Override
    public WcdmaCell parse(PropertyReader reader) {
        return new WcdmaCell(reader);
    }

    @Override
    public void write(FieldWriter writer) {
        writer.putShort(WcdmaCell.WcdmaField.RSCP, this.rscp);
        writer.putShort(WcdmaCell.WcdmaField.BER, this.ber);
        writer.putInt(WcdmaCell.WcdmaField.LAC, this.lac);
        writer.putShort(WcdmaCell.WcdmaField.PSC, this.psc);
        writer.putInt(WcdmaCell.WcdmaField.UARFCN, this.uarfcn);
    }

    /**
     * No constructor builds a WcdmaCell from plain values, so instances come only from a reader,
     * DEFAULT included.
     */
    public WcdmaCell(PropertyReader reader) {
        super(reader);
        this.rscp = reader.getShort(WcdmaCell.WcdmaField.RSCP);
        this.ber = reader.getShort(WcdmaCell.WcdmaField.BER);
        this.lac = reader.getInt(WcdmaCell.WcdmaField.LAC);
        this.psc = reader.getShort(WcdmaCell.WcdmaField.PSC);
        this.uarfcn = reader.getInt(WcdmaCell.WcdmaField.UARFCN);
    }

    @Override
    public String getType() {
        return "cell_wcdma";
    }

    @Override
    public boolean isSent() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return "wcdma";
    }

    /**
     * Returns the same text as getType, while getDisplayName returns the shorter "wcdma".
     */
    @Override
    public String getDetail() {
        return "cell_wcdma";
    }

    /**
     * Every key uses the no-argument constructor, so all are required, and size() is 0 for each.
     */
    public enum WcdmaField implements Schema.Sized {
        RSCP,
        BER,
        LAC,
        PSC,
        UARFCN;

        public static final ArrayWrapper<WcdmaCell.WcdmaField> LOOKUP = ArrayWrapper.of(values());
        public final boolean required;

        private WcdmaField() {
            this(true);
        }

        private WcdmaField(final boolean required) {
            this.required = required;
        }

        @Override
        public int size() {
            return 0;
        }
    }
}
