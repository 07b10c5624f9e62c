/*
 * Reads one cell sample from a PropertyReader and hides the differences between record versions.
 * Each getter checks the version taken from the reader at construction and then reads the field,
 * reads it in an older encoding, or returns a sentinel such as Short.MIN_VALUE, Integer.MIN_VALUE,
 * null or an UNKNOWN constant. Two getters leave state behind: getType stores the radio type that
 * getLevel, getNrSinr and getLteRssnr consult, and getLteRssnr stores the RSSNR that getNrSinr
 * reuses in version 20. Callers therefore need to call getType, and then getLteRssnr, before those
 * dependent getters.
 */
package de.lanremex;

import de.garrotec.data.impl.CellData.CellField;

public class CellInfo2
{
    public final PropertyReader data;
    public final int version;

    /**
     * Stays null until getType runs, so the NR checks below fail until then.
     */
    public RadioType radioType;
    /**
     * Set by every getLteRssnr call from version 20 on, and 0 before any such call.
     */
    public short lastRssnr;


    public CellInfo2(PropertyReader data) {
        this.data = data;
        this.version = data.getVersion();
    }

    public short getLevel() {
        short level = data.getShort(CellField.LEVEL);
        // Only version 30 is affected; an NR cell in version 31, for example, returns the stored
        // level.
        if (version == 30 && radioType==RadioType.NR) {
            // NR treat level as SHRT_MIN for 5G
            level = Short.MIN_VALUE;
        }
        return level;
    }

    public short getQual() {
        return data.getShort(CellField.QUAL);
    }

    public byte getSlot() {
        byte slot = 0;
        if (version >= 15) {
            slot = data.getByte(CellField.SLOT);
        }
        // A stored Byte.MIN_VALUE is reported as 0, the same value as the default used before
        // version 15.
        return slot != Byte.MIN_VALUE ? slot : 0;
    }

    public int getTacLac() {
        if (version < 20) return Integer.MIN_VALUE;

        return data.getInt(CellField.TAC_LAC);
    }

    public RadioType getTechnology() {
        return data.getEnum(CellField.TECHN, RadioType.class);
    }

    public short getWcdmaPsc() {
        if (version < 20) return Short.MIN_VALUE;

        return data.getShort(CellField.WCDMA_PSC);
    }

    public String[] getAddPlmns() {
        return version >= 35 ? data.getStringArray(CellField.ADD_PLMNS) : null;
    }

    public int getXarfcn() {
        if (version < 20) return Integer.MIN_VALUE;

        return data.getInt(CellField.XARFCN);
    }

    public String getCarrier() {
        return data.getRawString(CellField.CARRIER);
    }

    public RadioType getType() {
        radioType = data.getEnum(CellField.TYPE, RadioType.class);

        return radioType;
    }

    public short getGsmBer() {
        if (version < 20) return Short.MIN_VALUE;

        return data.getShort(CellField.GSM_BER);
    }

    public short getGsmBsic() {
        if (version < 20) return Short.MIN_VALUE;

        return data.getShort(CellField.GSM_BSIC);
    }

    public long getHlpCid() {
        // HLP_CID exists only after version 38, so version 38 itself still gets Long.MIN_VALUE.
        return version > 38 ? data.getLongValue(CellField.HLP_CID) : Long.MIN_VALUE;
    }

    public short getLteCqi() {
        if (version < 20) return Short.MIN_VALUE;

        return data.getShort(CellField.LTE_CQI);
    }

    public short getLtePci() {
        if (version < 20) return Short.MIN_VALUE;

        return data.getShort(CellField.LTE_PCI);
    }

    public short getLteTa() {
        if (version < 20) return Short.MIN_VALUE;

        return data.getShort(CellField.LTE_TA);
    }

    public CellSignalType getSampleType() {
        // Versions below 35 have no sample type and report UNKNOWN.
        if (version < 35) return CellSignalType.UNKNOWN;

        return data.getEnum(CellField.SAMPLE_TYPE, CellSignalType.class);
    }

    public int[] getBandwidths() {
        int[] bandwidths = null;

        // Versions 35 to 39 read the array from the BANDS field instead; below 35 the result is
        // null.
        if (version >= 40) bandwidths = data.getIntArray(CellField.BANDWIDTHS);
        else if (version >= 35) bandwidths = data.getIntArray(CellField.BANDS);

        return bandwidths;
    }

    public TriState getCarrierAggr() {
        TriState value = TriState.UNKNOWN;

        // Versions above 29 store a TriState, versions 28 and 29 a plain boolean mapped to TRUE or
        // FALSE, and older versions report UNKNOWN.
        if (version > 29) value = data.getEnum(CellField.CARRIER_AGGR, TriState.class);
        else if (version >= 28) value = data.getBoolean(CellField.CARRIER_AGGR) ? TriState.TRUE : TriState.FALSE;

        return value;
    }

    public int getCellAge() {
        // Versions 35 and 36 store the age as a long, which is narrowed here to int; below 35 the
        // result is Integer.MIN_VALUE.
        if (version > 36) return data.getInt(CellField.CELL_AGE);
        else if (version >= 35) return (int) data.getLongValue(CellField.CELL_AGE);

        return Integer.MIN_VALUE;
    }

    public long getCid() {
        if (this.version < 20) {
            int id = data.getInt(CellField.CID);

            // Before version 20 the id is stored as an int, and its Integer.MIN_VALUE sentinel is
            // widened to Long.MIN_VALUE so callers see one sentinel for both encodings.
            return id == Integer.MIN_VALUE ? Long.MIN_VALUE : id;
        }

        return data.getLongValue(CellField.CID);
    }

    public ConnectionStatus getConnStatus() {
        if (version < 61) return ConnectionStatus.UNKNOWN;

        return data.getEnum(CellField.CONN_STATUS, ConnectionStatus.class);
    }

    public TriState getDcnrRestr() {
        TriState value = TriState.UNKNOWN;

        // Uses the same scheme as getCarrierAggr, except that the boolean encoding starts at
        // version 25; getEndcAvail and getNrAvail follow it as well.
        if (version > 29) value = data.getEnum(CellField.DCNR_RESTR, TriState.class);
        else if (version >= 25) value = data.getBoolean(CellField.DCNR_RESTR) ? TriState.TRUE : TriState.FALSE;

        return value;
    }

    public TriState getEndcAvail() {
        TriState value = TriState.UNKNOWN;

        if (version > 29) value = data.getEnum(CellField.ENDC_AVAIL, TriState.class);
        else if (version >= 25) value = data.getBoolean(CellField.ENDC_AVAIL) ? TriState.TRUE : TriState.FALSE;

        return value;
    }

    public int getLteBandwidth() {
        // The return type is int, so older records yield Short.MIN_VALUE widened to -32768, not
        // Integer.MIN_VALUE.
        if (version < 20) return Short.MIN_VALUE;

        // The field is a short before version 57 and an int from then on.
        return (version < 57) ? data.getShort(CellField.LTE_BWIDTH) : data.getInt(CellField.LTE_BWIDTH);
    }

    public String getMcc() {
        if (version < 20) {
            short mcc = data.getShort(CellField.MCC);

            // Older records hold the MCC as a short; both Short.MIN_VALUE and, through intToCode,
            // 0 become null.
            return mcc==Short.MIN_VALUE ? null : CarrierCodes.intToCode(mcc);
        }

        return data.getRawString(CellField.MCC);
    }

    public String getMnc() {
        if (version < 20) {
            short mnc = data.getShort(CellField.MNC);

            return mnc==Short.MIN_VALUE ? null : CarrierCodes.intToCode(mnc);
        }

        return data.getRawString(CellField.MCC);
    }

    public NrRestriction getNrStatus() {
        // Versions 29 and up read the enum, 27 and 28 decode a short code through
        // NrRestriction.fromCode, 25 and 26 use the enum read on the next line, and older records
        // report NONE.
        if (version >= 29) {
            return data.getEnum(CellField.NR_STATUS, NrRestriction.class);
        }
        else if (version >= 25) {
            NrRestriction nrStatus = data.getEnum(CellField.NR_STATUS, NrRestriction.class);

            // from version 27 on the status is read as a short code
            return version >= 27 ? NrRestriction.fromCode(data.getShort(CellField.NR_STATUS)) : nrStatus;
        }

        return NrRestriction.NONE;
    }

    public TriState getNrAvail() {
        TriState value = TriState.UNKNOWN;

        if (version > 29) value = data.getEnum(CellField.NR_AVAIL, TriState.class);
        else if (version >= 25) value = data.getBoolean(CellField.NR_AVAIL) ? TriState.TRUE : TriState.FALSE;

        return value;
    }

    public short getNrSsRsrp() {
        // NR SS-RSRP and SS-RSRQ are present only from version 21.
        return version < 21 ? Short.MIN_VALUE : data.getShort(CellField.NR_SS_RSRP);
    }

    public short getNrSsRsrq() {
        return version < 21 ? Short.MIN_VALUE : data.getShort(CellField.NR_SS_RSRQ);
    }

    public OverType getOverType() {
        // OVER_TYPE is read only for versions 45 through 50; every other version reports UNKNOWN.
        if (version >= 45 && version <= 50) {
            return data.getEnum(CellField.OVER_TYPE, OverType.class);
        }

        return OverType.UNKNOWN;
    }

    public int getNrBand() {
        if (version < 61) {
            // NR band not present before version 61
            return Integer.MIN_VALUE;
        }

        return data.getInt(CellField.NR_BAND);
    }

    /**
     * Acts as boolean flag, which indicates, that the cell is in 5G NSA (non-standalone) state.
     * @return NSA state; null means state isn't present for this sample.
     */
    public Boolean getNrNsa() {
        if (version < 53) {
            // NR-NSA not present before version 53
            return null;
        }

        return data.getBooleanObject(CellField.NR_NSA);
    }

    public short getNrSinr() {
        if (version < 20) return Short.MIN_VALUE;

        // For a version-20 NR cell the result comes from lastRssnr, so getLteRssnr must run first
        // for this sample; otherwise the value is whatever an earlier call left there, or 0.
        short nrsinr = data.getShort(CellField.NR_SINR);

        // up to version 20, NR cells take the last read RSSNR value
        if (version <= 20 && radioType == RadioType.NR) nrsinr = lastRssnr;

        return nrsinr;
    }

    public short getLteRssnr() {
        short rssnr;

        if (version < 20) return Short.MIN_VALUE;

        // Stored even when the result below is replaced, so that getNrSinr can pick it up.
        lastRssnr = data.getShort(CellField.LTE_RSSNR);

        // In version 20 an NR cell gets Short.MIN_VALUE here, while getNrSinr returns the stored
        // value.
        if (version > 20) rssnr = lastRssnr;
        else rssnr = radioType == RadioType.NR ? Short.MIN_VALUE : lastRssnr;

        return rssnr;
    }
}
