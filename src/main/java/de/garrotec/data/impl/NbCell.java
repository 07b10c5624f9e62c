/*
 * Holds one neighbouring-cell measurement for any radio type, with shared identity and signal
 * fields plus GSM-, WCDMA-, LTE- and NR-specific ones, each kept as a single value. The reader
 * constructor has two paths: from version 20 on, MCC and MNC are read as strings and the field set
 * grows with the version; before 20, MCC and MNC are numbers turned into strings and several
 * fields are read narrower or not at all. Most fields a version lacks get the minimum value of
 * their type, while slot gets 0 and MCC and MNC get null. write then emits all fields under their
 * NbField keys, so a record read at an old version is written with the full field set.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.CarrierCodes;
import de.lanremex.RadioType;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;

@Deprecated
public final class NbCell extends StateRecord.IdentifiedRecordBase {

    public static final NbCell DEFAULT;

    public final byte slot;
    public final RadioType type;
    public final byte tidx;
    public final String mcc;
    public final String mnc;
    public final short level;
    public final short qual;
    /**
     * Held as a long; records before version 20 store it as an int, which the old branch below
     * widens.
     */
    public final long cid;
    public final int xarfcn;
    public final int tacLac;
    public final short gsmBer;
    public final short gsmBsic;
    public final short wcdmaPsc;
    public final short ltePci;
    public final short lteRssnr;
    public final short lteCqi;
    public final short lteTa;
    public final short lteBwidth;
    public final short nrSinr;
    public final short nrSsRsrp;
    public final short nrSsRsrq;

    static {
        NbCell defaultRecord;
        try {
            defaultRecord = new NbCell(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            defaultRecord = null;
        }
        DEFAULT = defaultRecord;
    }

    @Override
    public NbCell parse(PropertyReader reader) {
        return new NbCell(reader);
    }

    @Override
    public void write(FieldWriter writer) {
        writer.putByte(NbCell.NbField.SLOT, this.slot);
        writer.putEnum(NbCell.NbField.TYPE, this.type);
        writer.putByte(NbCell.NbField.TIDX, this.tidx);
        writer.putString(NbCell.NbField.MCC, this.mcc);
        writer.putString(NbCell.NbField.MNC, this.mnc);
        writer.putShort(NbCell.NbField.LEVEL, this.level);
        writer.putShort(NbCell.NbField.QUAL, this.qual);
        writer.putLong(NbCell.NbField.CID, this.cid);
        writer.putInt(NbCell.NbField.XARFCN, this.xarfcn);
        writer.putInt(NbCell.NbField.TAC_LAC, this.tacLac);
        writer.putShort(NbCell.NbField.GSM_BER, this.gsmBer);
        writer.putShort(NbCell.NbField.GSM_BSIC, this.gsmBsic);
        writer.putShort(NbCell.NbField.WCDMA_PSC, this.wcdmaPsc);
        writer.putShort(NbCell.NbField.LTE_PCI, this.ltePci);
        writer.putShort(NbCell.NbField.LTE_RSSNR, this.lteRssnr);
        writer.putShort(NbCell.NbField.LTE_CQI, this.lteCqi);
        writer.putShort(NbCell.NbField.LTE_TA, this.lteTa);
        writer.putShort(NbCell.NbField.LTE_BWIDTH, this.lteBwidth);
        writer.putShort(NbCell.NbField.NR_SINR, this.nrSinr);
        writer.putShort(NbCell.NbField.NR_SS_RSRP, this.nrSsRsrp);
        writer.putShort(NbCell.NbField.NR_SS_RSRQ, this.nrSsRsrq);
    }

    public NbCell(PropertyReader reader) {
        super(reader, Schema.Mode.NONE, false);
        int version = reader.getVersion();
        if (version >= 20) {
            this.slot = reader.getByte(NbCell.NbField.SLOT);
            RadioType localType = reader.getEnum(NbCell.NbField.TYPE, RadioType.class);
            this.type = localType;
            this.tidx = reader.getByte(NbCell.NbField.TIDX);
            this.mcc = reader.getRawString(NbCell.NbField.MCC);
            String localMnc = reader.getRawString(NbCell.NbField.MNC);
            // The MNC of NR cells is ignored before version 36
            this.mnc = version > 35 || localType != RadioType.NR ? localMnc : null;
            this.level = reader.getShort(NbCell.NbField.LEVEL);
            this.qual = reader.getShort(NbCell.NbField.QUAL);
            this.cid = reader.getLongValue(NbCell.NbField.CID);
            this.xarfcn = reader.getInt(NbCell.NbField.XARFCN);
            this.tacLac = reader.getInt(NbCell.NbField.TAC_LAC);
            // Version 20 lacks GSM BER and BSIC, LTE bandwidth and NR SS-RSRP/RSRQ; those are set
            // to Short.MIN_VALUE without being read.
            boolean v20Only = version == 20;
            boolean notV20 = !v20Only;
            this.gsmBer = notV20 ? reader.getShort(NbCell.NbField.GSM_BER) : Short.MIN_VALUE;
            this.gsmBsic = notV20 ? reader.getShort(NbCell.NbField.GSM_BSIC) : Short.MIN_VALUE;
            this.wcdmaPsc = reader.getShort(NbCell.NbField.WCDMA_PSC);
            this.ltePci = reader.getShort(NbCell.NbField.LTE_PCI);
            short localLteRssnr = reader.getShort(NbCell.NbField.LTE_RSSNR);
            // False only for an NR cell at version 20, where the LTE RSSNR field holds the NR
            // SINR; example: version 20, NR, LTE_RSSNR read as 12 gives lteRssnr Short.MIN_VALUE
            // and nrSinr 12, and the NR_SINR value read below is dropped.
            boolean separateNrSinr = !v20Only || localType != RadioType.NR;

            this.lteRssnr = separateNrSinr ? localLteRssnr : Short.MIN_VALUE;
            this.lteCqi = reader.getShort(NbCell.NbField.LTE_CQI);
            this.lteTa = reader.getShort(NbCell.NbField.LTE_TA);
            this.lteBwidth = notV20 ? reader.getShort(NbCell.NbField.LTE_BWIDTH) : Short.MIN_VALUE;
            short localNrSinr = reader.getShort(NbCell.NbField.NR_SINR);

            // Version 20 kept the SINR of NR cells in the LTE RSSNR field
            this.nrSinr = separateNrSinr ? localNrSinr : localLteRssnr;
            this.nrSsRsrp = notV20 ? reader.getShort(NbCell.NbField.NR_SS_RSRP) : Short.MIN_VALUE;
            this.nrSsRsrq = notV20 ? reader.getShort(NbCell.NbField.NR_SS_RSRQ) : Short.MIN_VALUE;
        } else {
            // Records before version 15 carry no slot, MCC, MNC, TAC/LAC or LTE RSSNR, CQI and TA;
            // slot becomes 0, MCC and MNC end up null and the rest take the minimum value of their
            // type.
            this.slot = version >= 15 ? reader.getByte(NbCell.NbField.SLOT) : 0;
            this.type = reader.getEnum(NbCell.NbField.TYPE, RadioType.class);
            this.tidx = reader.getByte(NbCell.NbField.TIDX);
            short localMcc = version >= 15 ? reader.getShort(NbCell.NbField.MCC) : Short.MIN_VALUE;
            short localMnc = version >= 15 ? reader.getShort(NbCell.NbField.MNC) : Short.MIN_VALUE;
            // Short.MIN_VALUE means no code; otherwise the number becomes its decimal text, e.g.
            // 262 gives "262", and the MNC is then formatted against that MCC string, so this
            // assignment must come first.
            this.mcc = localMcc == Short.MIN_VALUE ? null : Short.toString(localMcc);
            this.mnc = localMnc == Short.MIN_VALUE ? null : CarrierCodes.formatCode(this.mcc, localMnc);
            this.level = reader.getShort(NbCell.NbField.LEVEL);
            this.qual = reader.getShort(NbCell.NbField.QUAL);
            int localCid = reader.getInt(NbCell.NbField.CID);
            // Integer.MIN_VALUE is mapped to Long.MIN_VALUE so the missing marker survives
            // widening; any other int, negative ones included, is sign-extended, e.g. -5 becomes
            // -5L.
            this.cid = localCid == Integer.MIN_VALUE ? Long.MIN_VALUE : localCid;
            int localXarfcn = reader.getInt(NbCell.NbField.XARFCN);
            // Any negative channel number, e.g. -1, collapses to Integer.MIN_VALUE.
            this.xarfcn = localXarfcn < 0 ? Integer.MIN_VALUE : localXarfcn;
            this.tacLac = version >= 15 ? reader.getInt(NbCell.NbField.TAC_LAC) : Integer.MIN_VALUE;
            // GSM BER/BSIC, LTE bandwidth and all NR fields are never read on this path and always
            // hold Short.MIN_VALUE.
            this.gsmBer = Short.MIN_VALUE;
            this.gsmBsic = Short.MIN_VALUE;
            this.wcdmaPsc = reader.getShort(NbCell.NbField.WCDMA_PSC);
            this.ltePci = reader.getShort(NbCell.NbField.LTE_PCI);
            this.lteRssnr = version >= 15 ? reader.getShort(NbCell.NbField.LTE_RSSNR) : Short.MIN_VALUE;
            this.lteCqi = version >= 15 ? reader.getShort(NbCell.NbField.LTE_CQI) : Short.MIN_VALUE;
            this.lteTa = version >= 15 ? reader.getShort(NbCell.NbField.LTE_TA) : Short.MIN_VALUE;
            this.lteBwidth = Short.MIN_VALUE;
            this.nrSinr = Short.MIN_VALUE;
            this.nrSsRsrp = Short.MIN_VALUE;
            this.nrSsRsrq = Short.MIN_VALUE;
        }

    }

    @Override
    public String getType() {
        return "nb";
    }

    public short getLevel() {
        return this.level;
    }

    /**
     * Keys for reading and writing; SLOT, TYPE and TIDX are the only ones not required, and MCC
     * and MNC the only ones with a width, 3.
     */
    public enum NbField implements Schema.Sized {
        SLOT(false),
        TYPE(false),
        TIDX(false),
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
        NR_SS_RSRQ;

        public static final ArrayWrapper<NbField> LOOKUP = ArrayWrapper.of(values());
        public final int width;
        public final boolean required;

        private NbField() {
            this(true);
        }

        private NbField(final boolean required) {
            this.width = 0;
            this.required = required;
        }

        private NbField(final int width) {
            this.width = width;
            this.required = true;
        }

        @Override
        public int size() {
            return this.width;
        }
    }
}
