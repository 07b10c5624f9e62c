/*
 * Holds one latency measurement run: a timestamp, the server address, and arrays of per-probe
 * latencies, addresses, radio technologies, connection types and exit codes, plus a probe type.
 * The reader constructor reads the first three fields at every version and fills each later field
 * only from the version that introduced it, leaving it null otherwise. toAppToolData condenses the
 * latencies into one average ping for the tool model, and write emits every field under its
 * LatencyField key, passing a default constant for each enum array.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.NetworkType3;
import de.lanremex.ProbeType;
import de.lanremex.PropertyReader;
import de.lanremex.RadioType;
import de.lanremex.ResultCode2;
import de.lanremex.Schema;
import de.garrotec.data.tool.model.NCmqAppToolData;
import de.garrotec.data.tool.model.NCmqAppToolLatencyData;

public final class LatencyReport extends StateRecord.IdentifiedRecordBase {

    public static final LatencyReport DEFAULT;

    public final long timestamp;
    public final String serverAdr;
    public final float[] latencies;
    public final String[] ipv4;
    public final RadioType[] technologies;
    public final NetworkType3[] connections;
    public final ResultCode2[] exitCodes;
    public final ProbeType type;

    static {
        LatencyReport defaultRecord;
        try {
            defaultRecord = new LatencyReport(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            defaultRecord = null;
        }
        DEFAULT = defaultRecord;
    }

    @Override
    public LatencyReport parse(PropertyReader reader) {
        return new LatencyReport(reader);
    }

    public NCmqAppToolData toAppToolData() {
        NCmqAppToolLatencyData appToolData = new NCmqAppToolLatencyData();
        // Example: latencies {20, -1, 0, 40} give sum 60 and count 2, so ping is 30; if no entry
        // passes the filter, or the array is empty, 0/0 yields NaN.
        int count = 0;
        float sum = 0.0F;

        // Only positive values (and NaN) count as measured latencies
        for (float latency : this.latencies) {
            if (!(latency <= 0.0F)) {
                sum += latency;
                ++count;
            }
        }

        // Float division keeps the fraction: latencies 25 and 30 give a ping of 27.5.
        appToolData.setPing(sum / (float) count);
        return appToolData;
    }

    @Override
    public void write(FieldWriter writer) {
        writer.putLongValue(LatencyReport.LatencyField.latency_timestamp, this.timestamp);
        writer.putRawString(LatencyReport.LatencyField.server_adr, this.serverAdr);
        writer.putFloatArray(LatencyReport.LatencyField.latency, this.latencies);
        writer.putStringArray(LatencyReport.LatencyField.ipv4, this.ipv4);
        writer.putEnumArray(LatencyReport.LatencyField.technology, this.technologies, RadioType.unknown);
        writer.putEnumArray(LatencyReport.LatencyField.connection, this.connections, NetworkType3.UNKNOWN);
        writer.putEnumArray(LatencyReport.LatencyField.exit_code, this.exitCodes, ResultCode2.UNKNOWN);
        writer.putEnum(LatencyReport.LatencyField.type, this.type);
    }

    public LatencyReport(PropertyReader reader) {
        super(reader, false, false);
        this.timestamp = reader.getLong(LatencyReport.LatencyField.latency_timestamp);
        this.serverAdr = reader.getRawString(LatencyReport.LatencyField.server_adr);
        this.latencies = reader.getFloatArray(LatencyReport.LatencyField.latency);
        // Version gates, worked through: at version 33 ipv4 and technologies are read but
        // connections, exit codes and type stay null; connections need 34, exit codes 46 and type
        // 60.
        this.ipv4 = reader.getVersion() > 32 ? reader.getStringArray(LatencyReport.LatencyField.ipv4) : null;
        this.technologies = reader.getVersion() > 32 ? reader.getEnumArray(LatencyReport.LatencyField.technology, RadioType.class) : null;
        this.connections = reader.getVersion() > 33 ? reader.getEnumArray(LatencyReport.LatencyField.connection, NetworkType3.class) : null;
        this.exitCodes = reader.getVersion() > 45 ? reader.getEnumArray(LatencyReport.LatencyField.exit_code, ResultCode2.class) : null;
        this.type = reader.getVersion() > 59 ? reader.getEnum(LatencyReport.LatencyField.type, ProbeType.class) : null;
    }

    /**
     * Stores each array reference as passed, without copying; the super call gets null in place of
     * a reader.
     */
    public LatencyReport(final long timestamp, final String serverAdr, final float[] latencies, final String[] ipv4, final String[] hosts, final RadioType[] technologies, final NetworkType3[] connections, final ResultCode2[] exitCodes, final ProbeType type) {
        super(null, false, false);
        this.timestamp = timestamp;
        this.serverAdr = serverAdr;
        this.latencies = latencies;
        this.ipv4 = ipv4;
        this.technologies = technologies;
        this.connections = connections;
        this.exitCodes = exitCodes;
        this.type = type;
    }

    @Override
    public String getType() {
        return "latency";
    }

    /**
     * Every key reports size 30 regardless of its value type; the required flag is true only for
     * the five keys read behind a version check.
     */
    public static enum LatencyField implements Schema.Sized {
        latency_timestamp,
        server_adr,
        latency,
        ipv4(true),
        technology(true),
        connection(true),
        exit_code(true),
        type(true);

        public static final ArrayWrapper<LatencyField> LOOKUP = ArrayWrapper.of(values());
        public final boolean required;

        private LatencyField() {
            this(false);
        }

        private LatencyField(final boolean required) {
            this.required = required;
        }

        @Override
        public int size() {
            return 30;
        }
    }
}
