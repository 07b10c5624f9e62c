/*
 * Holds one test record with its type, result, network, timestamps, start and end data values, an
 * int array and a response code, all as final fields. A record is built either from plain values
 * or from a PropertyReader, and write puts every field back under the same PerformanceKey it is
 * read from. The reader constructor checks the reader's format version, so records from older
 * versions carry null or MIN_VALUE sentinels in the fields they lack. DEFAULT is built once at
 * class load by reading from the schema's default handler.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.Event;
import de.lanremex.NetworkType3;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.ResultCode;
import de.lanremex.Schema;
import de.lanremex.TransferDirection;

public class PerformanceData extends StateRecord.IdentifiedRecordBase {
    /**
     * Keys made with the no-argument constructor are required, those given true are marked
     * optional, and size() reports 30 for every key.
     */
    public enum PerformanceKey implements Schema.Sized {
        test_type, result, network, test_initiated,
        test_started(true), test_ended(true),
        start_data, end_data(true), data_flow(true), next_test(true), response_code(true);

        /**
         * values() returns the constants in declaration order, so reordering or inserting
         * constants changes the order held by lookup.
         */
        public static final ArrayWrapper<PerformanceKey> lookup = ArrayWrapper.of(PerformanceKey.values());
        public final boolean optional;
        PerformanceKey() { optional = false; }
        PerformanceKey(boolean isOptional) { optional = isOptional; }
        @Override
        public int size() { return 30; }
    }
    /**
     * Because this is always true, a DataException while building DEFAULT is swallowed and DEFAULT
     * stays null instead of an AssertionError being thrown.
     */
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static PerformanceData DEFAULT; static { PerformanceData df = null; try { df = new PerformanceData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "performance";
    }
    public final TransferDirection testType;
    public final ResultCode result;
    public final NetworkType3 network;
    public final long testInitiated, testStarted, testEnded;
    public final long startData, endData;
    public final int[] dataFlow;
    public final long nextTest;
    public final int responseCode;
    public PerformanceData(
            TransferDirection testType,
            ResultCode result,
            NetworkType3 network,
            long testInitiated,
            long testStarted,
            long testEnded,
            long startData,
            long endData,
            int[] dataFlow,
            long nextTest,
            int responseCode
        ) {
        // No reader backs this instance; the mode and flag match the reader constructor so both
        // paths set up the base the same way.
        super(null, Schema.Mode.USE_ID, false);
        this.testType = testType;
        this.result = result;
        this.network = network;
        this.testInitiated = testInitiated;
        this.testStarted = testStarted;
        this.testEnded = testEnded;
        this.startData = startData;
        this.endData = endData;
        // The caller's array is stored by reference, so later changes to it show in this record.
        this.dataFlow = dataFlow;
        this.nextTest = nextTest;
        this.responseCode = responseCode;
    }
    @Override
    public Event<?> parse(PropertyReader reader) {
        return new PerformanceData(reader);
    }
    public PerformanceData(PropertyReader reader) {
        super(reader, Schema.Mode.USE_ID, false);
        this.testType = reader.getEnum(PerformanceKey.test_type, TransferDirection.class);
        this.result = reader.getEnum(PerformanceKey.result, ResultCode.class);
        this.network = reader.getEnum(PerformanceKey.network, NetworkType3.class);
        this.testInitiated = reader.getLong(PerformanceKey.test_initiated);
        this.testStarted = reader.getLong(PerformanceKey.test_started);
        this.testEnded = reader.getLong(PerformanceKey.test_ended);
        this.startData = reader.getLongValue(PerformanceKey.start_data);
        this.endData = reader.getLongValue(PerformanceKey.end_data);
        // Fields present only in newer format versions
        this.dataFlow = reader.getVersion() > 55? reader.getIntArray(PerformanceKey.data_flow) : null;
        // At version 56 dataFlow is read, but nextTest becomes Long.MIN_VALUE and responseCode
        // Integer.MIN_VALUE; at version 55 dataFlow is null as well.
        this.nextTest = reader.getVersion() > 56? reader.getLong(PerformanceKey.next_test) : Long.MIN_VALUE;
        this.responseCode = reader.getVersion() > 56? reader.getInt(PerformanceKey.response_code) : Integer.MIN_VALUE;
    }
    @Override
    public void write(FieldWriter writer) {
        // Every key is written unconditionally, so a record read from an old version writes its
        // null and MIN_VALUE sentinels as values.
        writer.put(PerformanceKey.test_type, testType);
        writer.put(PerformanceKey.result, result);
        writer.put(PerformanceKey.network, network);
        writer.putLong(PerformanceKey.test_initiated, testInitiated);
        writer.putLong(PerformanceKey.test_started, testStarted);
        writer.putLong(PerformanceKey.test_ended, testEnded);
        writer.put(PerformanceKey.start_data, startData);
        writer.put(PerformanceKey.end_data, endData);
        writer.put(PerformanceKey.data_flow, dataFlow);
        writer.putLong(PerformanceKey.next_test, nextTest);
        writer.put(PerformanceKey.response_code, responseCode);
    }
}
