/*
 * Holds the neighbouring cells of one slot as column arrays, one array per measured property,
 * where NbCell holds a single cell in single values. Values come either from the array constructor
 * or from a PropertyReader at version 39 or later, and write emits every array under its
 * NbBatchField key, using a default constant for each enum array. The reader constructor reads
 * every column unconditionally except the connection statuses, which are read only from version
 * 61. DEFAULT is parsed from Schema.defaultHandler once in the static block.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.RadioType;
import de.lanremex.ConnectionStatus;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;

public final class NbCellBatch extends StateRecord.IdentifiedRecordBase {

    public static final NbCellBatch DEFAULT;

    public final byte slot;
    /**
     * Unlike NbCell, slot is a single byte for the whole batch, and there is no TIDX column.
     */
    public final RadioType[] types;
    public final String[] mccs;
    public final String[] mncs;
    public final short[] levels;
    public final short[] quals;
    /**
     * Cell ids are read as longs directly; NbCell's int-to-long mapping for old records has no
     * counterpart here.
     */
    public final long[] cids;
    public final int[] xarfcns;
    public final int[] tacLacs;
    public final short[] gsmBers;
    public final short[] gsmBsics;
    public final short[] wcdmaPscs;
    public final short[] ltePcis;
    public final short[] lteRssnrs;
    public final short[] lteCqis;
    public final short[] lteTas;
    public final short[] lteBwidths;
    public final short[] nrSinrs;
    public final short[] nrSsRsrps;
    public final short[] nrSsRsrqs;
    public final ConnectionStatus[] connStatuses;

    static {
        NbCellBatch defaultRecord;
        try {
            defaultRecord = new NbCellBatch(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            defaultRecord = null;
        }
        DEFAULT = defaultRecord;
    }

    @Override
    public NbCellBatch parse(PropertyReader reader) {
        return new NbCellBatch(reader);
    }

    @Override
    public void write(FieldWriter writer) {
        writer.putByte(NbCellBatch.NbBatchField.SLOT, this.slot);
        writer.putEnumArray(NbCellBatch.NbBatchField.TYPE, this.types, RadioType.unknown);
        writer.putStringArray(NbCellBatch.NbBatchField.MCC, this.mccs);
        writer.putStringArray(NbCellBatch.NbBatchField.MNC, this.mncs);
        writer.putShortArray(NbCellBatch.NbBatchField.LEVEL, this.levels);
        writer.putShortArray(NbCellBatch.NbBatchField.QUAL, this.quals);
        writer.putLongArray(NbCellBatch.NbBatchField.CID, this.cids);
        writer.putIntArray(NbCellBatch.NbBatchField.XARFCN, this.xarfcns);
        writer.putIntArray(NbCellBatch.NbBatchField.TAC_LAC, this.tacLacs);
        writer.putShortArray(NbCellBatch.NbBatchField.GSM_BER, this.gsmBers);
        writer.putShortArray(NbCellBatch.NbBatchField.GSM_BSIC, this.gsmBsics);
        writer.putShortArray(NbCellBatch.NbBatchField.WCDMA_PSC, this.wcdmaPscs);
        writer.putShortArray(NbCellBatch.NbBatchField.LTE_PCI, this.ltePcis);
        writer.putShortArray(NbCellBatch.NbBatchField.LTE_RSSNR, this.lteRssnrs);
        writer.putShortArray(NbCellBatch.NbBatchField.LTE_CQI, this.lteCqis);
        writer.putShortArray(NbCellBatch.NbBatchField.LTE_TA, this.lteTas);
        writer.putShortArray(NbCellBatch.NbBatchField.LTE_BWIDTH, this.lteBwidths);
        writer.putShortArray(NbCellBatch.NbBatchField.NR_SINR, this.nrSinrs);
        writer.putShortArray(NbCellBatch.NbBatchField.NR_SS_RSRP, this.nrSsRsrps);
        writer.putShortArray(NbCellBatch.NbBatchField.NR_SS_RSRQ, this.nrSsRsrqs);
        // A record read below version 61 has null connStatuses and passes that null on to
        // putEnumArray.
        writer.putEnumArray(NbCellBatch.NbBatchField.CONN_STATUS, this.connStatuses, ConnectionStatus.UNKNOWN);
    }

    /**
     * Parameter order differs from the field order: types comes before slot. Each array reference
     * is stored as passed, not copied.
     */
    public NbCellBatch(RadioType[] types, byte slot, String[] mccs, String[] mncs, short[] levels, short[] quals, long[] cids, int[] xarfcns, int[] tacLacs, short[] gsmBers, short[] gsmBsics, short[] wcdmaPscs, short[] ltePcis, short[] lteRssnrs, short[] lteCqis, short[] lteTas, short[] lteBwidths, short[] nrSinrs, short[] nrSsRsrps, short[] nrSsRsrqs, ConnectionStatus[] connStatuses) {
        // Passes null instead of a reader, with the same Schema.Mode.NONE as the reading
        // constructor.
        super(null, Schema.Mode.NONE, false);
        this.slot = slot;
        this.types = types;
        this.mccs = mccs;
        this.mncs = mncs;
        this.levels = levels;
        this.quals = quals;
        this.cids = cids;
        this.xarfcns = xarfcns;
        this.tacLacs = tacLacs;
        this.gsmBers = gsmBers;
        this.gsmBsics = gsmBsics;
        this.wcdmaPscs = wcdmaPscs;
        this.ltePcis = ltePcis;
        this.lteRssnrs = lteRssnrs;
        this.lteCqis = lteCqis;
        this.lteTas = lteTas;
        this.lteBwidths = lteBwidths;
        this.nrSinrs = nrSinrs;
        this.nrSsRsrps = nrSsRsrps;
        this.nrSsRsrqs = nrSsRsrqs;
        this.connStatuses = connStatuses;
    }

    public NbCellBatch(PropertyReader reader) {
        super(reader, Schema.Mode.NONE, false);
        int version = reader.getVersion();
        // There is no branch for older layouts; with assertions off a lower version is read with
        // the same field list.
        assert version > 38;

        this.slot = reader.getByte(NbCellBatch.NbBatchField.SLOT);
        this.types = reader.getEnumArray(NbCellBatch.NbBatchField.TYPE, RadioType.class);
        this.mccs = reader.getStringArray(NbCellBatch.NbBatchField.MCC);
        this.mncs = reader.getStringArray(NbCellBatch.NbBatchField.MNC);
        this.levels = reader.getShortArray(NbCellBatch.NbBatchField.LEVEL);
        this.quals = reader.getShortArray(NbCellBatch.NbBatchField.QUAL);
        this.cids = reader.getLongArray(NbCellBatch.NbBatchField.CID);
        this.xarfcns = reader.getIntArray(NbCellBatch.NbBatchField.XARFCN);
        this.tacLacs = reader.getIntArray(NbCellBatch.NbBatchField.TAC_LAC);
        this.gsmBers = reader.getShortArray(NbCellBatch.NbBatchField.GSM_BER);
        this.gsmBsics = reader.getShortArray(NbCellBatch.NbBatchField.GSM_BSIC);
        this.wcdmaPscs = reader.getShortArray(NbCellBatch.NbBatchField.WCDMA_PSC);
        this.ltePcis = reader.getShortArray(NbCellBatch.NbBatchField.LTE_PCI);
        this.lteRssnrs = reader.getShortArray(NbCellBatch.NbBatchField.LTE_RSSNR);
        this.lteCqis = reader.getShortArray(NbCellBatch.NbBatchField.LTE_CQI);
        this.lteTas = reader.getShortArray(NbCellBatch.NbBatchField.LTE_TA);
        this.lteBwidths = reader.getShortArray(NbCellBatch.NbBatchField.LTE_BWIDTH);
        this.nrSinrs = reader.getShortArray(NbCellBatch.NbBatchField.NR_SINR);
        this.nrSsRsrps = reader.getShortArray(NbCellBatch.NbBatchField.NR_SS_RSRP);
        this.nrSsRsrqs = reader.getShortArray(NbCellBatch.NbBatchField.NR_SS_RSRQ);
        // Example: version 60 leaves connStatuses null; version 61 reads it.
        this.connStatuses = version > 60 ? reader.getEnumArray(NbCellBatch.NbBatchField.CONN_STATUS, ConnectionStatus.class) : null;
    }

    @Override
    public String getType() {
        return "cell_nb";
    }

    /**
     * Mirrors NbCell.NbField without TIDX and with CONN_STATUS appended; SLOT and TYPE are not
     * required, MCC and MNC have width 3, and every other key is required with width 0.
     */
    public enum NbBatchField implements Schema.Sized {
        SLOT(false),
        TYPE(false),
        MCC(3),
        MNC(3),
        LEVEL,
        QUAL,
        CID,
        XARFCN,
        TAC_LAC,
        GSM_BER,
        GSM_BSIC,
        WCDMA_PSC,
        LTE_PCI,
        LTE_RSSNR,
        LTE_CQI,
        LTE_TA,
        LTE_BWIDTH,
        NR_SINR,
        NR_SS_RSRP,
        NR_SS_RSRQ,
        CONN_STATUS;

        public static final ArrayWrapper<NbCellBatch.NbBatchField> LOOKUP = ArrayWrapper.of(values());
        public final int width;
        public final boolean required;

        private NbBatchField() {
            this(true);
        }

        private NbBatchField(final boolean required) {
            this.width = 0;
            this.required = required;
        }

        private NbBatchField(final int width) {
            this.width = width;
            this.required = true;
        }

        @Override
        public int size() {
            return this.width;
        }
    }
}
