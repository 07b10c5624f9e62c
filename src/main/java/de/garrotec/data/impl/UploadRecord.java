/*
 * Holds one upload test result: outcome, network type, start and end timestamps, URL, byte count,
 * and best and average rate values. It is built either from a PropertyReader, reading each
 * UploadField in enum order, or from boxed values where null marks a missing number. The write
 * method emits the fields in the same order as the reader constructor consumes them. PROTOTYPE
 * supplies an instance on which parse can build new records from a reader.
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

public class UploadRecord 
extends StateRecord.IdentifiedRecordBase
implements Constants2 {

	public static enum UploadField implements Schema.Sized {
	   RESULT(false),
       NETWORK_TYPE(false),
	   TIME_BEGIN(false),
	   TIME_FINISH(false),
       /**
        * URL is limited to 225; the other constants use the one-argument constructor and get
        * maxSize 0.
        */
       URL(true, 225),
       BYTES(true),
       UL_BEST(true),
       UL_AVG(true),
   		;
       
       public final boolean fixed;
       public final int maxSize;
    
       private UploadField(boolean fixed, int maxSize) {
    	   this.fixed = fixed;
    	   this.maxSize = maxSize;
       }
       
       private UploadField(boolean fixed) {
    	   this.fixed = fixed;
    	   this.maxSize = 0;
       }

       @Override
       public int size() {
    	   return maxSize;
       }
       
       public static final ArrayWrapper<UploadField> LOOKUP = 
    		   ArrayWrapper.of(UploadField.values());
	}
	
	/**
	 * Left true, so a DataException during the prototype build yields a null PROTOTYPE instead of
	 * an AssertionError.
	 */
	private static final boolean assertionsOff = true; 
	
	public static final UploadRecord PROTOTYPE;

	static {
		UploadRecord prototype;
		try {
			prototype = new UploadRecord(Schema.defaultHandler);
		} catch (DataException e) {
			if (!assertionsOff) {
				throw new AssertionError();
			}
			prototype = null;
		}
		PROTOTYPE = prototype;
	}
	
	/**
	 * Declared before result, but the reader constructor and write both handle RESULT first, so
	 * the order of field declarations has no effect on them.
	 */
	public final NetworkType3 networkType;
	public final NCmqAppToolDefsI.enActiveTestResult	result;
    public final long timeBegin;
    public final long timeFinish;
    public final String url;
    public final long bytes;
    public final long ulBest;
    public final long ulAvg;
	
	public UploadRecord(PropertyReader reader) 
			throws DataException {
		// Arguments false, false select Schema.Mode.USE_PARENT with strict off.
		super(reader, false, false);
		this.result = reader.readEnum(UploadField.RESULT, NCmqAppToolDefsI.enActiveTestResult.class);
		this.networkType = reader.readEnum(UploadField.NETWORK_TYPE, NetworkType3.class);
	    this.timeBegin = reader.readTimestamp(UploadField.TIME_BEGIN);
	    this.timeFinish = reader.readTimestamp(UploadField.TIME_FINISH);
	    this.url = reader.readString(UploadField.URL);
	    this.bytes = reader.readLong(UploadField.BYTES);
	    this.ulBest = reader.readLong(UploadField.UL_BEST);
	    this.ulAvg = reader.readLong(UploadField.UL_AVG);
	}
	
	@Override
	public Event<?> parse(PropertyReader reader) throws DataException {
		// Builds a separate record from the reader and ignores this instance's values.
		return new UploadRecord(reader);
	}
	
	@Override
	public void write(FieldWriter writer) throws DataException {
		writer.writeEnum(UploadField.RESULT, result);
		writer.writeEnum(UploadField.NETWORK_TYPE, networkType);
	    writer.writeTimestamp(UploadField.TIME_BEGIN, timeBegin);
	    writer.writeTimestamp(UploadField.TIME_FINISH, timeFinish);
	    writer.writeString(UploadField.URL, url);
	    writer.writeLong(UploadField.BYTES, bytes);
	    writer.writeLong(UploadField.UL_BEST, ulBest);
	    writer.writeLong(UploadField.UL_AVG, ulAvg);
	}
	
	public UploadRecord(
	            final NCmqAppToolDefsI.enActiveTestResult result,
	            final NetworkType3 networkType,
	            final Long timeBegin,
	            final Long timeFinish,
	            final String url,
	            final Long bytes,
	            final Long ulBest,
	            final Long ulAvg) {
		super(null, false, false);
		this.networkType = networkType;
		this.result = result;
		// Primitive long fields cannot hold null, so null becomes Long.MIN_VALUE. For example, a
		// null ulAvg stores -9223372036854775808.
		this.timeBegin = timeBegin == null? Long.MIN_VALUE : timeBegin;	
		this.timeFinish = timeFinish == null? Long.MIN_VALUE : timeFinish;		
		this.url = url;
		this.bytes = bytes == null? Long.MIN_VALUE : bytes;
		this.ulBest = ulBest == null? Long.MIN_VALUE : ulBest;
		this.ulAvg = ulAvg == null? Long.MIN_VALUE : ulAvg;
	}

	@Override
	public String getType() {
		// Type key for upload results.
		return "act_upload"; 
	}
	
	@Override
	public String getDisplayName() {
		return "ul";
	}
	
}
