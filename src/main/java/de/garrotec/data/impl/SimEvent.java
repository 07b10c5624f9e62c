/*
 * Holds the state of one SIM slot: its MCC and MNC, phone number and IMSI, read from a
 * PropertyReader or built from a combined carrier code. From version 20 the codes are read as
 * strings; earlier records store them as shorts, which CarrierCodes turns into strings, and write
 * always emits strings.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.CarrierCodes;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;

public final class SimEvent extends StateRecord.IdentifiedRecordBase implements Constants2 {

    public static final SimEvent DEFAULT;

    public final byte slot;
    public final String simMcc;
    public final String simMnc;
    public final String phoneNumber;
    public final String imsi;

    static {
        SimEvent defaultRecord;
        try {
            defaultRecord = new SimEvent(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            defaultRecord = null;
        }
        DEFAULT = defaultRecord;
    }

    @Override
    public SimEvent parse(PropertyReader reader) {
        return new SimEvent(reader);
    }

    @Override
    public void write(FieldWriter writer) {
        writer.putByte(SimEvent.SimField.SLOT_IDX, this.slot);
        writer.putString(SimEvent.SimField.SIM_MCC, this.simMcc);
        writer.putString(SimEvent.SimField.SIM_MNC, this.simMnc);
        writer.putString(SimEvent.SimField.PHONE_NUMBER, this.phoneNumber);
        writer.putString(SimEvent.SimField.IMSI, this.imsi);
    }

    public SimEvent(PropertyReader reader) {
        super(reader, Schema.Mode.NONE, false);
        int version = reader.getVersion();
        this.slot = reader.getByte(SimEvent.SimField.SLOT_IDX);
        // Example: a version 19 record reads SIM_MCC as a short and converts it; version 20 reads
        // the text directly.
        this.simMcc = version >= 20 ? reader.getRawString(SimEvent.SimField.SIM_MCC) : CarrierCodes.shortToCode(reader.getShort(SimEvent.SimField.SIM_MCC));
        // The old-format MNC is formatted against simMcc, so the MCC assignment above must stay
        // first.
        this.simMnc = version >= 20 ? reader.getRawString(SimEvent.SimField.SIM_MNC) : CarrierCodes.formatShortCode(this.simMcc, reader.getShort(SimEvent.SimField.SIM_MNC));
        this.phoneNumber = reader.getRawString(SimEvent.SimField.PHONE_NUMBER);
        this.imsi = reader.getRawString(SimEvent.SimField.IMSI);
    }

    /**
     * Splits simCode into MCC and MNC through CarrierCodes instead of taking them separately.
     */
    public SimEvent(byte slot, String simCode, String phoneNumber, String imsi) {
        super(null, Schema.Mode.NONE, false);
        this.slot = slot;
        this.simMcc = CarrierCodes.getMcc(simCode);
        this.simMnc = CarrierCodes.getMnc(simCode);
        this.phoneNumber = phoneNumber;
        this.imsi = imsi;
    }

    @Override
    public String getType() {
        return "ev_sim";
    }

    /**
     * SLOT_IDX is the only key not required and has width 0; the codes have width 3, phone number
     * and IMSI 128.
     */
    public enum SimField implements Schema.Sized {
        SLOT_IDX,
        SIM_MCC(3),
        SIM_MNC(3),
        PHONE_NUMBER(128),
        IMSI(128);

        public static final ArrayWrapper<SimEvent.SimField> LOOKUP = ArrayWrapper.of(values());
        public final int width;
        public final boolean required;

        private SimField() {
            this.width = 0;
            this.required = false;
        }

        private SimField(final int width) {
            this.width = width;
            this.required = true;
        }

        @Override
        public int size() {
            return this.width;
        }
    }
}
