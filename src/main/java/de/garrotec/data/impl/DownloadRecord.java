/*
 * Holds one download test result: outcome, network type, start and end timestamps, the URL, and
 * the byte count with best and average rate values. Records come either from a PropertyReader,
 * read field by field in DownloadField order, or from boxed values in which null stands for
 * absent. The write method emits the fields in the same order as the reader constructor consumes
 * them. PROTOTYPE exists so parse can be called to turn a reader into a new record.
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

public class DownloadRecord 
extends StateRecord.IdentifiedRecordBase
implements Constants2 {

	public static enum DownloadField implements Schema.Sized {
	   RESULT(false),
       NETWORK_TYPE(false),
	   TIME_BEGIN(false),
	   TIME_FINISH(false),
       /**
        * Only URL carries a size limit, 225. Every other constant uses the one-argument
        * constructor and so gets maxSize 0.
        */
       URL(true, 225),
       BYTES(true),
       DL_BEST(true),
       DL_AVG(true),
   		;
       
       public final boolean fixed;
       public final int maxSize;
    
       private DownloadField(boolean fixed, int maxSize) {
    	   this.fixed = fixed;
    	   this.maxSize = maxSize;
       }
       
       private DownloadField(boolean fixed) {
    	   this.fixed = fixed;
    	   this.maxSize = 0;
       }

       @Override
       public int size() {
    	   return maxSize;
       }
       
       public static final ArrayWrapper<DownloadField> LOOKUP = 
    		   ArrayWrapper.of(DownloadField.values());
	}
	
	/**
	 * With this true, a failed prototype build is swallowed and PROTOTYPE ends up null.
	 */
	private static final boolean assertionsOff = true; 
	
	public static final DownloadRecord PROTOTYPE;

	static {
		DownloadRecord prototype;
		try {
			prototype = new DownloadRecord(Schema.defaultHandler);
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
    public final long bytes;
    public final long dlBest;
    public final long dlAvg;
	
	public DownloadRecord(PropertyReader reader) 
			throws DataException {
		// The false, false arguments give idMode USE_PARENT and strict false.
		super(reader, false, false);
		this.result = reader.readEnum(DownloadField.RESULT, NCmqAppToolDefsI.enActiveTestResult.class);
	    this.networkType = reader.readEnum(DownloadField.NETWORK_TYPE, NetworkType3.class);
	    this.timeBegin = reader.readTimestamp(DownloadField.TIME_BEGIN);
	    this.timeFinish = reader.readTimestamp(DownloadField.TIME_FINISH);
	    // Read in the same order that write emits the fields: result, network type, both
	    // timestamps, URL, then the three longs.
	    this.url = reader.readString(DownloadField.URL);
	    this.bytes = reader.readLong(DownloadField.BYTES);
	    this.dlBest = reader.readLong(DownloadField.DL_BEST);
	    this.dlAvg = reader.readLong(DownloadField.DL_AVG);
	}
	
	@Override
	public Event<?> parse(PropertyReader reader) throws DataException {
		return new DownloadRecord(reader);
	}
	
	@Override
	public void write(FieldWriter writer) throws DataException {
		writer.writeEnum(DownloadField.RESULT, result);
	    writer.writeEnum(DownloadField.NETWORK_TYPE, networkType);
	    writer.writeTimestamp(DownloadField.TIME_BEGIN, timeBegin);
	    writer.writeTimestamp(DownloadField.TIME_FINISH, timeFinish);
	    writer.writeString(DownloadField.URL, url);
	    writer.writeLong(DownloadField.BYTES, bytes);
	    writer.writeLong(DownloadField.DL_BEST, dlBest);
	    writer.writeLong(DownloadField.DL_AVG, dlAvg);
	}
	
	public DownloadRecord(
	            final NCmqAppToolDefsI.enActiveTestResult result,
	            final NetworkType3 networkType,
	            final Long timeBegin,
	            final Long timeFinish,
	            final String url,
	            final Long bytes,
	            final Long dlBest,
	            final Long dlAvg) {
		super(null, false, false);
		this.result = result;
		this.networkType = networkType;
		// The fields are primitive longs, so a null argument is stored as Long.MIN_VALUE. For
		// example, passing null for timeBegin stores -9223372036854775808.
		this.timeBegin = timeBegin == null? Long.MIN_VALUE : timeBegin;	
		this.timeFinish = timeFinish == null? Long.MIN_VALUE : timeFinish;		
		this.url = url;
		// The same null rule applies to the byte count and both rate values, so a caller cannot
		// tell a passed Long.MIN_VALUE from null.
		this.bytes = bytes == null? Long.MIN_VALUE : bytes;
		this.dlBest = dlBest == null? Long.MIN_VALUE : dlBest;
		this.dlAvg = dlAvg == null? Long.MIN_VALUE : dlAvg;
	}

	@Override
	public String getType() {
		return "act_download"; 
	}
	
	@Override
	public String getDisplayName() {
		// Short label, next to the longer type key returned by getType.
		return "dl";
	}
	
}
