/*
 * Holds one browsing test result: its outcome, network type, start and end timestamps, and arrays
 * of URLs with their latencies, loading ratios, loading times and download sizes. A record is
 * built either from a PropertyReader, which reads each BrowsingField in enum order, or directly
 * from values. The write method emits the same fields in the same order. A class-wide PROTOTYPE
 * instance lets parse be called without an existing record, and each call returns a new
 * independent record read from the given reader.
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

public class BrowsingRecord 
extends StateRecord.IdentifiedRecordBase
implements Constants2 {

	/**
	 * Keys for each stored value. The boolean constructor leaves maxSize at 0, while the int
	 * constructor always sets fixed to true, so URL gets maxSize 225 and fixed true.
	 */
	public static enum BrowsingField implements Schema.Sized {
	   RESULT(false),
       NETWORK_TYPE(false),
	   TIME_BEGIN(false),
	   TIME_FINISH(false),
       URL(225),
       LATENCY(true),
       LOADING_RATIO(true),
       LOADING_TIME(true),
       DOWNLOAD_SIZE(true);
		
       public final boolean fixed;
       public final int maxSize;
       
       private BrowsingField(boolean fixed) {
    	   this.maxSize = 0;
    	   this.fixed = fixed;
       }
       
       private BrowsingField(int maxSize) {
    	   this.maxSize = maxSize;
    	   this.fixed = true;
       }

       @Override
       public int size() {
    	   return maxSize;
       }

       /**
        * Built from values(), which Java returns in declaration order, so moving a constant also
        * moves its position here.
        */
       public static final ArrayWrapper<BrowsingField> LOOKUP = 
    		   ArrayWrapper.of(BrowsingField.values());
	}
	
	/**
	 * Because this stays true, a DataException while building PROTOTYPE leaves it null instead of
	 * failing class initialisation with an AssertionError.
	 */
	private static final boolean assertionsOff = true; 
	
	public static final BrowsingRecord PROTOTYPE;

	static {
		BrowsingRecord prototype;
		try {
			prototype = new BrowsingRecord(Schema.defaultHandler);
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
    public final String[] urls;
    public final int[] latencies;
    public final int[] loadingRatios;
    public final int[] loadingTimes;
    public final int[] downloadSizes;
	
	public BrowsingRecord(PropertyReader reader) 
			throws DataException {
		// Passing false for idAccepted selects Schema.Mode.USE_PARENT, and strict stays false.
		super(reader, false, false);
		this.result = reader.readEnum(BrowsingField.RESULT, NCmqAppToolDefsI.enActiveTestResult.class);
	    this.networkType = reader.readEnum(BrowsingField.NETWORK_TYPE, NetworkType3.class);
	    this.timeBegin = reader.readTimestamp(BrowsingField.TIME_BEGIN);
	    this.timeFinish = reader.readTimestamp(BrowsingField.TIME_FINISH);
	    this.urls = reader.readStringArray(BrowsingField.URL);
	    this.latencies = reader.readIntArray(BrowsingField.LATENCY);
	    this.loadingRatios = reader.readIntArray(BrowsingField.LOADING_RATIO);
	    this.loadingTimes = reader.readIntArray(BrowsingField.LOADING_TIME);
	    this.downloadSizes = reader.readIntArray(BrowsingField.DOWNLOAD_SIZE);
	}
	
	@Override
	public Event<?> parse(PropertyReader reader) throws DataException {
		// Uses none of this instance's fields, so calling it on PROTOTYPE yields a record that
		// depends only on the reader.
		return new BrowsingRecord(reader);
	}
	
	@Override
	public void write(FieldWriter writer) throws DataException {
		writer.writeEnum(BrowsingField.RESULT, result);
	    writer.writeEnum(BrowsingField.NETWORK_TYPE, networkType);
	    writer.writeTimestamp(BrowsingField.TIME_BEGIN, timeBegin);
	    writer.writeTimestamp(BrowsingField.TIME_FINISH, timeFinish);
	    writer.writeStrings(BrowsingField.URL, urls);
	    writer.writeIntArray(BrowsingField.LATENCY, latencies);
	    writer.writeIntArray(BrowsingField.LOADING_RATIO, loadingRatios);
	    writer.writeIntArray(BrowsingField.LOADING_TIME, loadingTimes);
	    writer.writeIntArray(BrowsingField.DOWNLOAD_SIZE, downloadSizes);
	}
	
	public BrowsingRecord(
	            final NCmqAppToolDefsI.enActiveTestResult result,
	            final NetworkType3 networkType,
	            final Long timeBegin,
	            final Long timeFinish,
	            final String[] urls,
	            final int[] latencies,
	            final int[] loadingRatios,
	            final int[] loadingTimes,
	            final int[] downloadSizes) {
		// No reader takes part here; every value comes from the arguments, and the arrays are
		// assigned by reference, so later changes to them show through in this record.
		super(null, false, false);
		this.result = result;
		this.networkType = networkType;
		this.timeBegin = timeBegin;	
		this.timeFinish = timeFinish;		
		this.urls = urls;
		this.latencies = latencies;
		this.loadingRatios = loadingRatios;
		this.loadingTimes = loadingTimes;
		this.downloadSizes = downloadSizes;
	}

	@Override
	public String getType() {
		// Type key distinguishing this record from the other active tests (act_download, act_ping,
		// act_upload).
		return "act_browsing"; 
	}
	
	@Override
	public String getDisplayName() {
		return "brw";
	}

}
