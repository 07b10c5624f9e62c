/*
 * Tracks telephony state for one or two SIM slots through PhoneStateTracker listeners, together
 * with airplane mode, the last location and the last signal strength. start and stop register and
 * unregister the listeners; start is guarded by the started flag. buildSample snapshots the
 * primary slot, the activity sensor and the process importance into a StateRecord. dispatchSample
 * attaches the second slot's data as a child record and hands the record to SampleCollector. The
 * sampling lifecycle methods fan out to the controller's devices. checkBoost compares a fresh
 * NetworkSample against the baseline stored by updateBoostState.
 */
package de.lanremex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import de.garrotec.data.impl.Constants;
import de.garrotec.data.impl.SimData;
import de.garrotec.data.impl.StateRecord;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Zentrale Klasse für die Daten aus dem TelephonyManager
 *
 */
public final class SystemStateMonitor extends SampleListenerAdapter implements Constants {

    	
	/**
	 * Log tag used for every message from this monitor and its trackers.
	 */
	private static final String DTAG = "NCsysState";

	// The user mobile data state is only listened to from Android 9 on.
	public static final int listenFlagsDualSim = PhoneStateListener.LISTEN_CALL_STATE 
			| PhoneStateListener.LISTEN_DATA_ACTIVITY
			| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE 
			| PhoneStateListener.LISTEN_SERVICE_STATE 
			| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PhoneStateListener.LISTEN_USER_MOBILE_DATA_STATE : 0);

    /**
     * Created eagerly when the class loads. The constructor queries AppHelper and registers a
     * receiver on its application, so AppHelper must be ready before this class is first touched.
     */
    public static final SystemStateMonitor instance = new SystemStateMonitor();

	public static void dispatchAirplaneMode(SystemStateMonitor monitor, Context context) {
		monitor.onAirplaneModeChanged(context);
	}

	public static SystemStateMonitor getInstance(){		
		return instance;
	}

	
	/**
	 * Decided once at construction from whether a secondary telephony manager exists.
	 * secondaryListener is non-null exactly when this is true.
	 */
	public final boolean dualSim;
	
	public final PhoneStateTracker primaryListener;
	public final PhoneStateTracker secondaryListener;
	
	/**
	 * Written by PhoneStateTracker.isRoamingNow: it becomes true once a tracker has a service
	 * state and false while it has none.
	 */
	public boolean roaming;
	public volatile Location location;
	public SignalStrength signalStrength;
	/**
	 * Wall-clock milliseconds of the last setSignalStrength call.
	 */
	public long signalTime;
	
    /**
     * Baseline stored by updateBoostState. checkBoost compares against it but never replaces it.
     */
    public NetworkSample boostState;
    public long lastCheckTime;
    
	public final ExecutorService executor;
	
	/**
	 * Starts with zero permits, so an acquire blocks until some release happens.
	 */
	public final Semaphore semaphore;


	public SystemStateMonitor() {

		this.dualSim = AppHelper.getSecondaryTelephonyManager() != null;
		this.primaryListener = new PhoneStateTracker(0);
		this.secondaryListener = this.dualSim ? new PhoneStateTracker(1) : null;
		this.executor = ExecutorTools.newCachedExecutor("NCsysState");
		this.semaphore = new Semaphore(0);
		
		// Flugmodus
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dispatchAirplaneMode(SystemStateMonitor.this, context);
			}
		};
				
	    final IntentFilter theFilter = new IntentFilter();
	    theFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);	    
	    final Application app = AppHelper.getApplication();
	    // Registered on the application rather than an activity, so airplane-mode broadcasts are
	    // not tied to any activity's lifecycle.
	    app.registerReceiver(receiver, theFilter);
	    
	    this.roaming = false;
	}

	public boolean airplaneMode;	

    public boolean started;
    
	/**
	 * Calls stPrepare on each device, walking the list from the last entry to the first;
	 * stopSampling and finishSampling use the same order.
	 */
	public void startSampling(NetCheckController controller) {
		
		// nun sollen die Device-Daten geladen werden
		ArrayWrapper<SampleListener> list = controller.getDevices();
		
		for(int i = list.size()-1; i>=0; --i){			
			list.get(i).stPrepare();
		}
	}

	@Override
	public void start() {
	
		// Already started
		if(this.started){
			return;
		}
		
	    if(AppHelper.getPrimaryTelephonyManager() != null){	    	
	    	// Without a second SIM only service state is listened to. Call and data values for
	    	// that case are pulled in buildSample through refreshFromManager.
	    	AppHelper.getPrimaryTelephonyManager().listen(this.primaryListener, this.dualSim ? listenFlagsDualSim : PhoneStateListener.LISTEN_SERVICE_STATE );
	    }
	    
	    if(AppHelper.getSecondaryTelephonyManager() != null){
	    	AppHelper.getSecondaryTelephonyManager().listen(this.secondaryListener, listenFlagsDualSim );	
	    }
	    
	    // The broadcast fires only on a change, so the current airplane mode is read once here.
	    onAirplaneModeChanged(AppHelper.getApplication());

	    // End
	    this.started = true;
	}

	@Override
	public void stop() {

		if(!this.started){
			return;
		}
		
		if(AppHelper.getPrimaryTelephonyManager() != null && this.primaryListener != null){
			// LISTEN_NONE removes all callbacks for this tracker.
			AppHelper.getPrimaryTelephonyManager().listen(this.primaryListener, PhoneStateListener.LISTEN_NONE );	
		}

		if(AppHelper.getSecondaryTelephonyManager() != null && this.secondaryListener != null){
			AppHelper.getSecondaryTelephonyManager().listen(this.secondaryListener, PhoneStateListener.LISTEN_NONE );	
		}
		
		this.started = false;		
	}

	/**
	 * Builds the record first, then attaches second-SIM data and passes it on through
	 * dispatchSample.
	 */
	public StateRecord createSample(NetCheckController controller, long time, TriggerType trigger) {
		return this.dispatchSample(controller, this.buildSample(time, trigger));
	}

	public void stopSampling(NetCheckController controller) {
		
		ArrayWrapper<SampleListener> list = controller.getDevices();
		
		for(int i = list.size()-1; i>=0; --i){			
			list.get(i).stNoSample();
		}
	}

	public void finishSampling(NetCheckController controller, boolean hasLocation) {
		
		ArrayWrapper<SampleListener> list = controller.getDevices();
		
		for(int i = list.size()-1; i>=0; --i){
			list.get(i).stSampleFinish(hasLocation);
		}		
	}

	/**
	 * Compares each SIM's MCC with the network's MCC. Example: if slot 0 reports "262" for both,
	 * the result depends on slot 1, where a differing network MCC, or a null one while the SIM has
	 * an MCC, counts as a change. If either slot 0 value is null, the result is false whatever
	 * slot 1 holds.
	 */
	public final boolean isSimChanged(){
		
		String mccSt1 = CarrierCodes.getMcc(DeviceInfo.getSimOperator(0));
		String mccKo1 = DeviceInfo3.networkMcc(AppHelper.getTelephonyManager(0));
		
		String mccSt2 = CarrierCodes.getMcc(DeviceInfo.getSimOperator(1));
		String mccKo2 = DeviceInfo3.networkMcc(AppHelper.getTelephonyManager(1));
		
		if(mccSt1 != null && mccKo1 != null){
			if(!mccSt1.equals(mccKo1)){
				return true;
			}
			
			// dual sim, then an additional check
			return mccSt2 != null && !mccSt2.equals(mccKo2);
		} else {
			return false;
		}
	}

	/**
	 * A null sample is ignored. Adds are serialized on the record itself, so other code touching
	 * getChildren() concurrently must lock the same object.
	 */
	public void addSampleCallback(StateRecord record, StateRecord.GenericRecord<?> sample) {
		assert(record != null);
		
		if(sample == null){
			return;
		}
		
		synchronized(record){
			record.getChildren().add(sample);
		}
	}
	
	/**
	 * The cell hash of slot 0 goes through the same intToLongInRange call as in updateBoostState,
	 * so both samples are comparable. The fresh sample is discarded after the comparison.
	 */
	public boolean checkBoost(){

		Log2.debug(DTAG, "Check boost started...");
    	
		final long time = System.currentTimeMillis();						
		boolean boost = new NetworkSample(time, this.location, this.signalStrength, this.signalTime, TelephonyUtils.intToLongInRange(DeviceInfo.getCellHash(TelephonyUtils.getCellLocationForSlot(0, AppHelper.getTelephonyManager(0))), 0, Integer.MAX_VALUE)).isChangedFrom(this.boostState);

		Log2.debug(DTAG, "The boost check returned "+boost);
		
		return boost;
	}
	
	public boolean hasConnectedRadio(){
		// A tracker whose data state is still null, because no callback has arrived yet, counts as
		// not connected.
		if(this.primaryListener != null && this.primaryListener.dataConnectionState == Constants.DataConnState.CONNECTED){
			return true;
		} else if(this.secondaryListener != null && this.secondaryListener.dataConnectionState == Constants.DataConnState.CONNECTED){
			return true;
		} else {			
			return false;
		}
	}
	
	public boolean isAnyRoaming() {
				
		// Checks are evaluated left to right and stop at the first true one. isRoamingNow also
		// updates the roaming field as a side effect.
		if((this.primaryListener != null && this.primaryListener.isRoamingNow())
			|| (this.secondaryListener != null && this.secondaryListener.isRoamingNow()) 
			|| isSimChanged() 
			|| isRoaming()){

			return true;
		} else {
			return false;
		}
	}
		
	public boolean shouldRefreshLocation(){
				
		// Without fine location permission this always asks for a refresh.
		if(!AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION)){
			return true;
		}
					
		final long now = System.currentTimeMillis();		
		// Example: a fix taken at time 1000 with an update interval of 60000 is refreshed once now
		// reaches 61000.
		return this.location == null || this.location.getTime() + ActivityStateSensor.getSharedInstance().getStateAt(now).getUpdateInterval() <= now;
	}

    public void updateBoostState(){
    	
		final long time = System.currentTimeMillis();
		
		final long cellHash = TelephonyUtils.intToLongInRange(DeviceInfo.getCellHash(TelephonyUtils.getCellLocationForSlot(0, AppHelper.getTelephonyManager(0))), 0, Integer.MAX_VALUE);
		
		this.boostState = new NetworkSample(time, this.location, this.signalStrength, this.signalTime, cellHash);				
    }
    
	public final StateRecord buildSample(long time, TriggerType trigger) {
		
		assert(AppHelper.getPrimaryTelephonyManager() != null);

		// In single-SIM mode start listens only for service state, so call state, data activity
		// and data state are pulled from the manager here.
		if(!this.dualSim){ 
			this.primaryListener.refreshFromManager(AppHelper.getPrimaryTelephonyManager());
		}
		
		ActivityStateSensor sensor = ActivityStateSensor.getSharedInstance();
		
		ProcessImportance importance = getAppImportance();
		
		// record erzeugen
		return new StateRecord(time, trigger, this.primaryListener.networkState, sensor.getStateAt(time), sensor.getConfidenceAt(time), this.primaryListener.callState, this.primaryListener.dataActivity, this.primaryListener.dataConnectionState, this.primaryListener.isRoamingNow(), 
				DeviceInfo.getSupplicantState(), NetCheckController.getInstance().getGeofenceTag(trigger), NetCheckController.getInstance().getCallType(), 
				importance);
	}
	
	public final StateRecord dispatchSample(NetCheckController controller, StateRecord sample){
		
		// Infos zu dieser Zelle
		recordCellState(sample);	
		
		// in den Masten-Puffer
		SampleCollector.INSTANCE.addAvailData(this, controller, sample);
		
		Log2.debug(DTAG, sample.getType2());
				
		return sample;
	}
	
    public final boolean isRoaming(){
    	// Uses the platform's network roaming flag for either slot, independent of the trackers.
    	return (AppHelper.getTelephonyManager(0) != null && AppHelper.getTelephonyManager(0).isNetworkRoaming())
    			|| (AppHelper.getTelephonyManager(1) != null && AppHelper.getTelephonyManager(1).isNetworkRoaming());
    }
    
    public final void recordCellState(StateRecord sample){

    	// nur bei dual sim
		if(this.dualSim){
		
			assert(this.secondaryListener != null);
		
	    	// alle Parameter für 2.SIM
	    	addSampleCallback(sample, new SimData((byte)1, this.secondaryListener.networkState, this.secondaryListener.callState, this.secondaryListener.dataActivity, this.secondaryListener.dataConnectionState, this.secondaryListener.isRoamingNow()));
		}

    }

	public final ProcessImportance getAppImportance(){
		
		try {			
		    final ActivityManager.RunningAppProcessInfo inf = new ActivityManager.RunningAppProcessInfo();
		    
		    // Fills in the importance of this process. Any exception on this path is logged and
		    // mapped to UNKNOWN.
		    ActivityManager.getMyMemoryState(inf);
		    
			return ProcessImportance.fromImportance(inf.importance);		
		} catch(Exception e){
			
			Log2.debug(DTAG, "Error on app foreground importance check!");
			Log2.debug(DTAG, e.getLocalizedMessage());
			return ProcessImportance.UNKNOWN;
		} 		
	}

	public final void onAirplaneModeChanged(Context context){
		
		// Flugmodus
		this.airplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		
		Log2.info(DTAG, "Flightmode: %b", this.airplaneMode);

		// Airplane ist wie REG Service denied...
		if(this.airplaneMode){
			this.primaryListener.networkState = ServiceState2.FLIGHT_MODE;
			
			if(this.dualSim){
				this.secondaryListener.networkState = ServiceState2.FLIGHT_MODE;
			}	
		}
	}
	
	
	/**
	 * @return the location
	 */
	public Location getLocation() {
		return location;
	}


	/**
	 * @param location the location to set
	 */
	public void setLocation(Location location) {
		this.location = location;
	}


	public void setSignalStrength(SignalStrength signalStrength) {
		// Records when the strength arrived, so NetworkSample can judge its age.
		this.signalStrength = signalStrength;
		this.signalTime = System.currentTimeMillis();
	}

	
	public boolean isAirplaneMode(){
		return this.airplaneMode;
	}

	/**
	 * Empty on purpose: the monitor itself collects nothing when a sample is added.
	 */
	@Override
	public void stAddSample(SystemStateMonitor monitor, StateRecord record) {}

	
	/**
	 * Per-slot listener. Its state fields stay null until the matching callback or
	 * refreshFromManager sets them.
	 */
	public final class PhoneStateTracker extends PhoneStateListener {

		
		public final int slotIndex; 
		
		public ServiceState serviceState;
		public ServiceState2 networkState;
		public PhoneCallState callState;
		public DataConnState dataConnectionState;
		public DataDirection dataActivity;

		public PhoneStateTracker(int slotIndex){
			
			this.slotIndex = slotIndex;
			
			this.networkState = null;
			this.callState = null;
			this.dataConnectionState = null;
			this.dataActivity = null;
		}		
		
		/* (non-Javadoc)
		 * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String)
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
	    	final PhoneCallState[] all = PhoneCallState.values(); 
			// The platform code is used as an index into the enum's declaration order. Example: 1
			// selects the second constant, while a negative or too large code stores null.
			this.callState = state >= 0 && state < all.length ? all[state] : null;
		}

		/* (non-Javadoc)
		 * @see android.telephony.PhoneStateListener#onDataActivity(int)
		 */
		@Override
		public void onDataActivity(int direction) {
			
	    	final DataDirection[] all = DataDirection.values(); 
			// Same index mapping as the call state; out-of-range directions store null.
			this.dataActivity = direction >= 0 && direction < all.length ? all[direction] : null;
		}

		
		/* (non-Javadoc)
		 * @see android.telephony.PhoneStateListener#onDataConnectionStateChanged(int)
		 */
		@Override
		public void onDataConnectionStateChanged(int state) {
			
	    	final DataConnState[] all = DataConnState.values(); 
			// Same index mapping; out-of-range states store null.
			this.dataConnectionState = state >= 0 && state < all.length ? all[state] : null;
		}

		/* (non-Javadoc)
		 * @see android.telephony.PhoneStateListener#onDataConnectionStateChanged(int, int)
		 */
		@Override
		public void onDataConnectionStateChanged(int state, int networkType) {
		}
		
		public boolean isRoamingNow(){
			
			// Returns false until a service state has arrived. Otherwise the result is the
			// platform roaming flag, or else the data-roaming value read from the state's text.
			if(this.serviceState == null){
				roaming = false;
				return false;
			} else {
		    	roaming = true;
		    	
				Log2.debug(DTAG, "ServiceState roaming flag: " + this.serviceState.getRoaming());
	
				return this.serviceState.getRoaming() || this.isDataRoaming(this.serviceState);
			}
		}	
			
	   @Override
	   public void onServiceStateChanged(ServiceState serviceState) {
	    	
	    	// The state is stored before the airplane check, so roaming queries still see it while
	    	// in flight mode.
	    	this.serviceState = serviceState;
	    	
	    	// Airplane ist wie REG Service denied...
	    	if(airplaneMode){
	    		this.networkState = ServiceState2.FLIGHT_MODE;
	    		return;
	    	}

			// The platform state value is used as an index into getAll(). Unknown values clear
			// networkState and are logged.
			ArrayWrapper<ServiceState2> all = ServiceState2.getAll(); 
			
			// Example: a state code of 1 selects the second entry of getAll(), while a code beyond
			// its size stores null.
			int sState = serviceState.getState();
			
			if(sState >= 0 && sState < all.size()){
				this.networkState = all.get(sState);
			} else {
				this.networkState = null;
				
				Log2.warning(DTAG, "service state %d not defined!", sState);
			}
	    }
	   
	   /**
	    * Reads the data roaming flag from the string form of the ServiceState.
	    */
		public final boolean isDataRoaming(ServiceState theServiceState){
			
			// Looks for "mIsDataRoamingFromRegistration" followed by true or false in the string;
			// when it is absent, the result is false.
			return matchBooleanGroup(theServiceState.toString(), "(mIsDataRoamingFromRegistration\\s*?\\=\\s*?(?<mIsDataRoamingFromRegistration>true|false))", "mIsDataRoamingFromRegistration");
		}
		
		public final boolean matchBooleanGroup(String theString, String pattern, String groupName){

			try {
				// Below API level 26 the result is false and no pattern is compiled.
				if(Build.VERSION.SDK_INT < 26){
					return false;
				}
				
				final Pattern ptn = Pattern.compile(pattern);
				
				final Matcher matcher = ptn.matcher(theString);
				
				if(matcher.find()){					
					return Boolean.parseBoolean(matcher.group(groupName));
				} else return false;
				
			} catch(Exception e){
	
				Log2.debug(DTAG, "Error on checking the ServiceState for roaming");
				Log2.debug(DTAG, e.getLocalizedMessage());
				
				return false;
			}
		}
		
		@Override
		public void onUserMobileDataStateChanged(boolean enabled) {
		}

		@SuppressWarnings("deprecation")
		public void refreshFromManager(TelephonyManager tm) {
			
			// Only the primary slot may be refreshed this way.
			assert(this.slotIndex == 0);
			
			try {
				// getCallState needs READ_PHONE_STATE. On a SecurityException the previous
				// callState is kept while data activity and data state are still refreshed.
				this.onCallStateChanged(tm.getCallState(), null);		
			} catch(SecurityException e){
				Log2.debug(DTAG, "TelephonyManager.getCallState() - no READ_PHONE_STATE permission");
			}
			this.onDataActivity(tm.getDataActivity());
			this.onDataConnectionStateChanged(tm.getDataState());
		}		
	}


}
