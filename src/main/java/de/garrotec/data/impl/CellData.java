/*
 * Holds one cell measurement for a slot: radio technology and type, operator codes, signal level
 * and quality, cell identifiers, GSM, WCDMA, LTE and NR values, NR availability flags, extra
 * PLMNs, bandwidths, age, sample type and connection status. The reading constructor hands parsing
 * to CellInfo2 and copies its getters into final fields, while the value constructor takes every
 * field as an argument. write emits the fields keyed by CellField, and toToolData maps a subset
 * onto a tool model object and marks whether the slot is the default one. Its list element type is
 * CellBase, the abstract base that GsmCellData and LteCellData extend.
 */
package de.garrotec.data.impl;

import de.lanremex.CellInfo2;
import de.garrotec.data.tool.model.NCmqAppToolCellData;
import de.garrotec.data.tool.model.NCmqAppToolData;
import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;
import de.lanremex.CellSignalType;
import de.lanremex.RadioType;
import de.lanremex.ConnectionStatus;
import de.lanremex.NrRestriction;
import de.lanremex.TriState;

import java.util.Arrays;

/**
 * Unlike the IdentifiedRecordBase subclasses, this class hands its reader to the single-argument
 * ListRecord constructor.
 */
public final class CellData extends StateRecord.ListRecord<CellData.CellBase>
{
    /**
     * No arguments gives size 0, numeric and present; one boolean sets numeric; two booleans set
     * numeric and present; an int sets size and leaves numeric and present true. For example
     * CARRIER (20) gets size 20 and numeric true, while OVER_TYPE gets numeric true and present
     * false.
     */
    public static enum CellField implements Schema.Sized
    {
        SLOT         (false),
        TECHN        (false),
        TYPE         (false),
        /**
         * One of the two constants with present false; write never puts it, and the reading
         * constructor fetches its value only to drop it.
         */
        OVER_TYPE    (true, false),
        CARRIER      (20),
        MCC          (3),
        MNC          (3),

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
        NR_BAND,
        ENDC_AVAIL,
        NR_AVAIL,
        DCNR_RESTR,
        NR_STATUS,
        NR_NSA,
        CARRIER_AGGR,
        HLP_CID,
        /**
         * Size 6, the same int constructor as CARRIER (20), MCC (3) and MNC (3); every other
         * constant has size 0.
         */
        ADD_PLMNS (6),
        /**
         * The other present-false constant; no field of this class holds it and write does not put
         * it.
         */
        BANDS (true, false),
        BANDWIDTHS,
        CELL_AGE,
        SAMPLE_TYPE,
        CONN_STATUS;

        public static final ArrayWrapper<CellField> VALUES = ArrayWrapper.of (CellField.values());

        public final int  size;
        public final boolean numeric;
        /**
         * False only for OVER_TYPE and BANDS.
         */
        public final boolean present;

        private CellField()
        {
            this.size    = 0;
            this.numeric = true;
            this.present = true;
        }

        private CellField (boolean numeric)
        {
            this.size    = 0;
            this.numeric = numeric;
            this.present = true;
        }

        private CellField (boolean numeric, boolean present)
        {
            this.size    = 0;
            this.numeric = numeric;
            this.present = present;
        }

        private CellField (int size)
        {
            this.size    = size;
            this.numeric = true;
            this.present = true;
        }

        @Override public final int size() { return size; }
    }

    /**
     * Stored as a byte; toToolData widens it to short for the tool model and to int when comparing
     * with the default slot.
     */
    public final byte slot;
    public final String mcc;
    public final String mnc;
    public final String carrier;
    public final RadioType technology;
    public final RadioType type;

    public final long cellId;
    public final short level;
    public final short quality;

    /**
     * Filled from the XARFCN key, and tac below from TAC_LAC.
     */
    public final int arfcn;
    public final int tac;

    public final short gsmBer;
    public final short gsmBsic;

    public final short wcdmaPsc;

    public final short ltePci;
    public final short lteRssnr;
    public final short lteCqi;
    public final short lteTa;
    public final int lteBandwidth;

    public final short nrSinr;
    public final short nrSsRsrp;
    public final short nrSsRsrq;
    public final int nrBand;
    public final TriState endcAvail;
    public final TriState nrAvail;
    public final TriState dcnrRestr;
    public final NrRestriction nrStatus;
    public final TriState carrierAggr;
    public final Boolean nrNsa;
    public final long hlpCid;
    /**
     * The constructor keeps the caller's arrays, and the reading path keeps what CellInfo2
     * returns, so whoever supplied them must not change them afterwards.
     */
    public final String[] addPlmns;
    public final int[] bandwidths;
    public final int cellAge;
    public final CellSignalType sampleType;
    public final ConnectionStatus connStatus;

    private static final boolean assertionsOff;

    static
    {
        assertionsOff = true;

        CellData t;

        try {
            // lets the catch clause name the checked DataException
            if (false)
                throw (DataException) null;

            // Built through the reading constructor with Schema.defaultHandler; the version that
            // reader reports decides which branch runs.
            t = new CellData (Schema.defaultHandler);
        }
        catch (DataException ex) {
            // With assertionsOff set to true, a DataException here leaves DEFAULT null instead of
            // raising AssertionError.
            if (!assertionsOff)
                throw new AssertionError();

            t = null;
        }

        // Allowed above the declaration because DEFAULT is only the left side of a simple
        // assignment.
        DEFAULT = t;
    }

    public static final CellData DEFAULT;

    /**
     * Returns the record tag, not the radio type; the RadioType field type is read through
     * getType3.
     */
    @Override public final String getType() { return "cell"; }

    @Override public final CellData parse (final PropertyReader reader) { return new CellData (reader); }

    /**
     * Named apart from getType because that name already returns the string tag.
     */
    public final RadioType getType3() { return type; }

    public final short getLevel() {
        return level;
    }

    /**
     * Abstract base for the per-technology cell records; it hands the reader on with the third
     * flag true, where BatteryData, CallData and YouTubeTestData pass false.
     */
    public static abstract class CellBase extends StateRecord.IdentifiedRecordBase
    {
        public CellBase (final PropertyReader reader)
        {
            super (reader, false, true);
        }
    }

    /**
     * Takes every field as an argument, roughly in the order write puts them; the two arrays are
     * stored as passed.
     */
    public CellData (final byte slotI, final RadioType technologyI, final RadioType aRadioType, final String carrierCurrent,
                     final String mccCurrent, final String mncCurrent,
                     final short levelI, final short qualityI, final long cidI, final int xarfcnI, final int tacLac,
                     final short gsmBerI, final short gsmBsicI,
                     final short wcdmaPsc,
                     final short ltePci, final short lteRssnr, final short lteCqi, final short lteTa, final int lteBandwidth,
                     final short nrSinr, final short nrSsRsrp, final short nrSsRsrq, final int nrBand, final TriState endcAvail,
                     final TriState nrAvail, final TriState dcnrRestr, final NrRestriction nrStatus, final Boolean nrNsa, final TriState carrierAggr,
                     final long hlpCid, final String[] addPlmns, final int[]bandwidths, final int cellAge, final CellSignalType sampleType,
                     final ConnectionStatus connectionStatus)
    {
        // No reader, since all fields come from the arguments.
        super (null);

        this.slot        = slotI;
        this.mcc         = mccCurrent;
        this.mnc         = mncCurrent;
        this.carrier     = carrierCurrent;
        this.technology  = technologyI;
        this.type        = aRadioType;

        this.cellId    = cidI;
        this.level     = levelI;
        this.quality   = qualityI;

        this.arfcn       = xarfcnI;
        this.tac         = tacLac;

        this.gsmBer      = gsmBerI;
        this.gsmBsic     = gsmBsicI;

        this.wcdmaPsc    = wcdmaPsc;

        this.ltePci      = ltePci;
        this.lteRssnr    = lteRssnr;
        this.lteCqi      = lteCqi;
        this.lteTa       = lteTa;
        this.lteBandwidth= lteBandwidth;

        this.nrSinr      = nrSinr;
        this.nrSsRsrp    = nrSsRsrp;
        this.nrSsRsrq    = nrSsRsrq;

        this.nrBand      = nrBand;
        this.endcAvail   = endcAvail;

        this.nrAvail      = nrAvail;
        this.dcnrRestr    = dcnrRestr;
        this.nrStatus     = nrStatus;
        this.nrNsa        = nrNsa;
        this.carrierAggr  = carrierAggr;
        this.hlpCid       = hlpCid;
        this.addPlmns     = addPlmns;
        this.bandwidths   = bandwidths;
        this.cellAge      = cellAge;
        this.sampleType   = sampleType;
        this.connStatus   = connectionStatus;
    }

    /**
     * Puts 35 fields in CellField order; of the 37 keys only OVER_TYPE and BANDS are left out.
     */
    @Override public final void write (final FieldWriter writer)
    {
        writer.put       (CellField.SLOT,        slot);
        writer.put       (CellField.TECHN,       technology);
        writer.put       (CellField.TYPE,        type);
        writer.putString (CellField.CARRIER,     carrier);
        writer.putString (CellField.MCC,         mcc);
        writer.putString (CellField.MNC,         mnc);
        writer.put       (CellField.LEVEL,       level);
        writer.put       (CellField.QUAL,        quality);
        writer.put       (CellField.CID,         cellId);
        writer.put       (CellField.XARFCN,      arfcn);
        writer.put       (CellField.TAC_LAC,     tac);

        writer.put       (CellField.GSM_BER,     gsmBer);
        writer.put       (CellField.GSM_BSIC,    gsmBsic);
        writer.put       (CellField.WCDMA_PSC,   wcdmaPsc);

        writer.put       (CellField.LTE_PCI,     ltePci);
        writer.put       (CellField.LTE_RSSNR,   lteRssnr);
        writer.put       (CellField.LTE_CQI,     lteCqi);
        writer.put       (CellField.LTE_TA,      lteTa);
        writer.put       (CellField.LTE_BWIDTH,  lteBandwidth);

        writer.put       (CellField.NR_SINR,     nrSinr);
        writer.put       (CellField.NR_SS_RSRP,  nrSsRsrp);
        writer.put       (CellField.NR_SS_RSRQ,  nrSsRsrq);

        writer.put       (CellField.NR_BAND,     nrBand);
        writer.put       (CellField.ENDC_AVAIL,  endcAvail);
        writer.put       (CellField.NR_AVAIL,    nrAvail);
        writer.put       (CellField.DCNR_RESTR,  dcnrRestr);
        writer.put       (CellField.NR_STATUS,   nrStatus);
        writer.put       (CellField.NR_NSA,      nrNsa);
        writer.put       (CellField.CARRIER_AGGR, carrierAggr);
        writer.put       (CellField.HLP_CID,      hlpCid);
        writer.putStrings(CellField.ADD_PLMNS,    addPlmns);
        writer.put       (CellField.BANDWIDTHS,   bandwidths);
        writer.put       (CellField.CELL_AGE,     cellAge);
        writer.put       (CellField.SAMPLE_TYPE,  sampleType);
        writer.put       (CellField.CONN_STATUS,  connStatus);
    }

    /**
     * Fills only part of the record: gsmBsic, nrBand, the TriState and NR status fields, hlpCid,
     * addPlmns, cellAge, sampleType and connStatus stay unset. technology and type must be
     * non-null because toString is called on them.
     */
    public final NCmqAppToolData toToolData(int defaultSlot) {
        NCmqAppToolCellData toolData = new NCmqAppToolCellData();
        toolData.setSlot((short) slot);
        // The byte slot is widened to int for the comparison: slot 1 with defaultSlot 1 gives
        // true, slot 0 with defaultSlot 1 gives false.
        toolData.setDefaultSlot(slot == defaultSlot);
        toolData.setTechn(technology.toString());
        toolData.setType(type.toString());
        toolData.setCarrier(carrier);
        toolData.setMcc(mcc);
        toolData.setMnc(mnc);
        toolData.setLvl(level);
        toolData.setQual(quality);
        toolData.setCid(cellId);
        toolData.setArfcn(arfcn);
        toolData.setTac(tac);
        toolData.setGsmBer(gsmBer);
        toolData.setWcdmaPsc(wcdmaPsc);
        toolData.setLtePci(ltePci);
        toolData.setRssnr(lteRssnr);
        toolData.setCqi(lteCqi);
        toolData.setLteTa(lteTa);
        toolData.setLteBw(lteBandwidth);
        toolData.setNrSinr(nrSinr);
        toolData.setNrSSrsrp(nrSsRsrp);
        toolData.setNrSSrsrq(nrSsRsrq);
        // Arrays.toString renders {10, 20} as "[10, 20]" and a null array as "null".
        toolData.setBandwidths(Arrays.toString(bandwidths));
        return toolData;
    }

    public CellData (final PropertyReader reader)
    {
        super (reader);

        // Version 20 and above take the first branch; version 19, for example, takes the else
        // branch.
        final int version = reader.getVersion();

        if (version >= 20) {

            // CellInfo2 does the actual parsing from the reader; this constructor only copies its
            // getter results into the final fields.
            final CellInfo2 cellInfo = new CellInfo2(reader);
            this.slot        = cellInfo.getSlot();

            this.technology  = cellInfo.getTechnology();
            this.type        = cellInfo.getType();
            // the over-type is read from the stream but not kept
            cellInfo.getOverType();
            this.carrier     = cellInfo.getCarrier();
            this.mcc         = cellInfo.getMcc();
            this.mnc         = cellInfo.getMnc();

            this.level     = cellInfo.getLevel();
            this.quality   = cellInfo.getQual();
            this.cellId    = cellInfo.getCid();

            this.arfcn       = cellInfo.getXarfcn();
            this.tac         = cellInfo.getTacLac();

            this.gsmBer      = cellInfo.getGsmBer();
            this.gsmBsic     = cellInfo.getGsmBsic();

            this.wcdmaPsc    = cellInfo.getWcdmaPsc();

            this.ltePci      = cellInfo.getLtePci();
            this.lteRssnr    = cellInfo.getLteRssnr();
            this.lteCqi      = cellInfo.getLteCqi();
            this.lteTa       = cellInfo.getLteTa();
            this.lteBandwidth= cellInfo.getLteBandwidth();

            this.nrSinr      = cellInfo.getNrSinr();
            this.nrSsRsrp    = cellInfo.getNrSsRsrp();
            this.nrSsRsrq    = cellInfo.getNrSsRsrq();

            this.nrBand      = cellInfo.getNrBand();
            this.endcAvail   = cellInfo.getEndcAvail();
            this.nrAvail     = cellInfo.getNrAvail();
            this.dcnrRestr   = cellInfo.getDcnrRestr();
            this.nrStatus    = cellInfo.getNrStatus();
            this.nrNsa       = cellInfo.getNrNsa();
            this.carrierAggr = cellInfo.getCarrierAggr();
            this.hlpCid      = cellInfo.getHlpCid();
            this.addPlmns    = cellInfo.getAddPlmns();
            this.bandwidths  = cellInfo.getBandwidths();
            this.cellAge     = cellInfo.getCellAge();
            this.sampleType  = cellInfo.getSampleType();
            this.connStatus  = cellInfo.getConnStatus();

        } else {
            // Builds the same CellInfo2 and fills the same fields as the first branch, with a
            // different getter order and without the getOverType call.
            final CellInfo2 cellInfo = new CellInfo2(reader);

            this.slot           = cellInfo.getSlot();
            this.mcc            = cellInfo.getMcc();
            this.mnc            = cellInfo.getMnc();
            this.carrier        = cellInfo.getCarrier();
            this.technology     = cellInfo.getTechnology();
            this.type           = cellInfo.getType();
            this.cellId         = cellInfo.getCid();
            this.level          = cellInfo.getLevel();
            this.quality        = cellInfo.getQual();
            this.arfcn          = cellInfo.getXarfcn();
            this.tac            = cellInfo.getTacLac();

            this.gsmBer         = cellInfo.getGsmBer();
            this.gsmBsic        = cellInfo.getGsmBsic();

            this.wcdmaPsc       = cellInfo.getWcdmaPsc();

            this.ltePci         = cellInfo.getLtePci();
            this.lteRssnr       = cellInfo.getLteRssnr();
            this.lteCqi         = cellInfo.getLteCqi();
            this.lteTa          = cellInfo.getLteTa();
            this.lteBandwidth   = cellInfo.getLteBandwidth();

            this.nrSinr         = cellInfo.getNrSinr();
            this.nrSsRsrp       = cellInfo.getNrSsRsrp();
            this.nrSsRsrq       = cellInfo.getNrSsRsrq();

            this.nrBand         = cellInfo.getNrBand();
            this.endcAvail      = cellInfo.getEndcAvail();
            this.nrAvail        = cellInfo.getNrAvail();
            this.dcnrRestr      = cellInfo.getDcnrRestr();
            this.nrStatus       = cellInfo.getNrStatus();
            this.nrNsa          = cellInfo.getNrNsa();
            this.carrierAggr    = cellInfo.getCarrierAggr();
            this.hlpCid         = cellInfo.getHlpCid();
            this.addPlmns       = cellInfo.getAddPlmns();
            this.bandwidths     = cellInfo.getBandwidths();
            this.cellAge        = cellInfo.getCellAge();
            this.sampleType     = cellInfo.getSampleType();
            this.connStatus     = cellInfo.getConnStatus();
        }

    }

}
