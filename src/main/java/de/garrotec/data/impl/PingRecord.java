/*
 * Holds one ping test result: outcome, network type, start and end timestamps, the target URL, and
 * best and average latency as doubles. A record is filled either from a PropertyReader, which
 * reads each PingField in declaration order, or from boxed constructor values. The write method
 * emits the fields in the same order. PROTOTYPE gives a ready instance on which parse can be
 * called to build fresh records from a reader.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.Event;
import de.lanremex.NetworkType3;
import de.lanremex.PropertyReader;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;
import de.garrotec.data.tool.model.NCmqAppToolDefsI;

public class PingRecord 
extends StateRecord.IdentifiedRecordBase
implements Constants2 {

	public static enum PingField implements Schema.Sized {
	   RESULT(false),
       NETWORK_TYPE(false),
	   TIME_BEGIN(false),
	   TIME_FINISH(false),
       /**
        * URL is the only field with a nonzero maxSize, 225. Both latency fields are marked fixed
        * but have maxSize 0.
        */
       URL(true, 225),
       LATENCY_BEST(true),
       LATENCY_AVG(true),
   		;
       
       public final boolean fixed;
       public final int maxSize;
    
       private PingField(boolean fixed, int maxSize) {
    	   this.fixed = fixed;
    	   this.maxSize = maxSize;
       }
       
       private PingField(boolean fixed) {
    	   this.fixed = fixed;
    	   this.maxSize = 0;
       }

       @Override
       public int size() {
    	   return maxSize;
       }
       
       public static final ArrayWrapper<PingField> LOOKUP = 
    		   ArrayWrapper.of(PingField.values());
	}
	
	/**
	 * Kept true, so the catch below swallows a DataException and PROTOTYPE becomes null.
	 */
	private static final boolean assertionsOff = true; 
	
	public static final PingRecord PROTOTYPE;

	static {
		PingRecord prototype;
		try {
			prototype = new PingRecord(Schema.defaultHandler);
		} catch (DataException e) {
			if (!assertionsOff) {
				throw new AssertionError();
			}
			prototype = null;
		}
		PROTOTYPE = prototype;
	}
	
	public final NCmqAppToolDefsI.enActiveTestResult result;
    public final NetworkType3 networkType;
    public final long timeBegin;
    public final long timeFinish;
    public final String url;
    public final double latencyBest;
    public final double latencyAvg;
	
	public PingRecord(PropertyReader reader) 
			throws DataException {
		// With idAccepted false, the base picks Schema.Mode.USE_PARENT; strict is false.
		super(reader, false, false);
		this.result = reader.readEnum(PingField.RESULT, NCmqAppToolDefsI.enActiveTestResult.class);
	    this.networkType = reader.readEnum(PingField.NETWORK_TYPE, NetworkType3.class);
	    this.timeBegin = reader.readTimestamp(PingField.TIME_BEGIN);
	    this.timeFinish = reader.readTimestamp(PingField.TIME_FINISH);
	    this.url = reader.readString(PingField.URL);
	    // Latencies are read as doubles, unlike the long counters in the download and upload
	    // records.
	    this.latencyBest = reader.readDouble(PingField.LATENCY_BEST);
	    this.latencyAvg = reader.readDouble(PingField.LATENCY_AVG);
	}
	
	@Override
	public Event<?> parse(PropertyReader reader) throws DataException {
		// Returns a new record read from the reader and leaves this one untouched.
		return new PingRecord(reader);
	}
	
	@Override
	public void write(FieldWriter writer) throws DataException {
		writer.writeEnum(PingField.RESULT, result);
	    writer.writeEnum(PingField.NETWORK_TYPE, networkType);
	    writer.writeTimestamp(PingField.TIME_BEGIN, timeBegin);
	    writer.writeTimestamp(PingField.TIME_FINISH, timeFinish);
	    writer.writeString(PingField.URL, url);
	    writer.writeDouble(PingField.LATENCY_BEST, latencyBest);
	    writer.writeDouble(PingField.LATENCY_AVG, latencyAvg);
	}
	
	public PingRecord(
	            final NCmqAppToolDefsI.enActiveTestResult result,
	            final NetworkType3 networkType,
	            final Long timeBegin,
	            final Long timeFinish,
	            final String url,
	            final Double latencyBest,
	            final Double latencyAvg) {
		super(null, false, false);
		this.result = result;
		this.networkType = networkType;
		// A null timestamp becomes Long.MIN_VALUE because the field is a primitive long. For
		// example, timeFinish null stores -9223372036854775808.
		this.timeBegin = timeBegin == null? Long.MIN_VALUE : timeBegin;	
		this.timeFinish = timeFinish == null? Long.MIN_VALUE : timeFinish;		
		this.url = url;
		this.latencyBest = latencyBest == null? Double.MIN_VALUE : latencyBest;
		this.latencyAvg = latencyAvg == null? Double.MIN_VALUE : latencyAvg;
	}

	@Override
	public String getType() {
		// Type key for ping results.
		return "act_ping"; 
	}
	
	@Override
	public String getDisplayName() {
		return "ping";
	}
	
}
