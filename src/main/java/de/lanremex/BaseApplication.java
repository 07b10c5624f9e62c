/*
 * Provides the app's base Application: a singleton that holds its name, build number, install date
 * and typed settings, and restarts logging whenever those settings change. The first application
 * constructed becomes the singleton and registers a shutdown hook that logs the exit and stops the
 * file log writer. If no application exists yet, getInstance creates a default one. install must
 * run once to set and load the settings; it triggers startServices through onServicesStarted right
 * away and again after each settings change. Version details are parsed lazily into VersionInfo,
 * either from the given version or from the package info.
 */
package de.lanremex;

import android.app.Application;
import android.content.pm.PackageInfo;

import de.garrotec.mc.R;

import java.io.File;
import java.util.Date;

/**
 * Diese Klasse ist die Applikations-Klasse.
 * 
 */
public abstract class BaseApplication<E extends BaseApplication.AppSettings> extends Application {

	/**
	 * Preference keys for the base settings. getGroup resolves each key's string resource, and a
	 * resource id of zero or below yields null.
	 */
	public enum AppKey implements ConfigBase.ConfigKey {
		
		KEY(R.string.FXA_APPLBASE_KEY),		
		DEBUG(R.string.FXA_APPLBASE_DEBUG),
		FLOG_FLAG(R.string.FXA_APPLBASE_FLOG_FLAG),
		FLOG_FLSH(R.string.FXA_APPLBASE_FLOG_FLUSH),
		FLOG_NAME(R.string.FXA_APPLBASE_FLOG_NAME),
		;
		
		public final int resId;
		
		private AppKey(int resId){
			this.resId = resId;
		}
		
		@Override
		public String getGroup() {
			return ResourceUtils.getString2(resId);
		}
	}
	
	/**
	 * Logging and debug settings. Every flag starts false, and the log file defaults to log.txt in
	 * the AppHelper storage directory.
	 */
	public static class AppSettings extends ConfigBase {

		
		public final BooleanOption debugOption = new BooleanOption(false);
		
		public final BooleanOption flogFlagOption = new BooleanOption(false);
		public final BooleanOption flogFlushOption = new BooleanOption(false);
		public final PathOption logFileOption = new PathOption(new File(AppHelper.getStorageDir(), "log.txt"));
		
		/**
		 * Runs from the constructor after super returns, so the option fields already hold their
		 * defaults when they are bound to preferences under the AppKey keys.
		 */
		public final void initLogging(){
			
			// falls externes Speicher aktiviert ist
			{
				// Any failure while locating the external cache, such as a null cache directory,
				// is swallowed, and the storage-directory default stays.
				try {
					if(AppHelper.isExternalCacheUsed()){
						this.logFileOption.setFile(new File(AppHelper.getApplication().getExternalCacheDir().getParentFile(), "log.txt"));
					}	
				} catch (Throwable e) {
					// here - nothing to do!					
				} 
			}
			
			BooleanPreference.create(this, this.debugOption, AppKey.DEBUG);			
			BooleanPreference.create(this, this.flogFlagOption, AppKey.FLOG_FLAG);						
			BooleanPreference.create(this, this.flogFlushOption, AppKey.FLOG_FLSH);			
			FileOption.create(this, this.logFileOption, AppKey.FLOG_NAME, false, ".txt");		
		}		
		
		public AppSettings(){
			this(AppKey.KEY);
		}
		
		public AppSettings(ConfigBase.ConfigKey fxaRootPrefsKey){
			super(fxaRootPrefsKey);
			initLogging();
		}		
	}	
	
    /**
     * Set once by install; getConfig asserts it is present.
     */
    public E config;
    
    // Singleton
    public static BaseApplication<? extends AppSettings> instance;
 
 	
 	public VersionInfo versionInfo;
     
    public static final class VersionInfo {
    	
    	/**
    	 * A null version falls back to the package versionName, or to "0.0.0" when package info
    	 * cannot be loaded. Example: parts "2" and "10" give major 2, minor 10, patch 0 and
    	 * majorMinor "2.10".
    	 */
    	public VersionInfo(Date installDate, String version){
    	
    		final PackageInfo pckInf = getPackageInfo2();
    		
    		// zur Sicherheit
    		if(version == null){
    			version = pckInf != null ? pckInf.versionName : "0.0.0";
    		}

    		this.versionName = version;
    		StringList2 list = StringUtil2.splitLines(version, "\\."); 
    		this.major = parseVersionPart(list, 0);
    		this.minor = parseVersionPart(list, 1);
    		this.patch = parseVersionPart(list, 2);
    		this.majorMinor = this.major+"."+this.minor;
    		
    		this.installDate = installDate;
    	}
    	
    	/**
    	 * A missing part, or one such as "beta" that is not a number, yields 0 instead of
    	 * throwing.
    	 */
    	public static int parseVersionPart(StringList2 list, int part){
    	
    		if(part >= list.size()){
    			return 0;
    		}
    		try {
    			return Integer.parseInt(list.get(part));
    		} catch(NumberFormatException e){
    			return 0;
    		}
    	}
    	
    	public final int major;
    	public final int minor;
    	public final int patch;
    	public final String majorMinor;
    	public final String versionName;
    	public final Date installDate;
    	
    	
    	@Override
    	public String toString(){
    		
    		return this.versionName;
    	}
    }
    

 	/**
 	 * Package-Info laden
 	 */
 	public static PackageInfo  getPackageInfo2(){
     	return loadPackageInfo();
 	}

 	
    public static FXAuiActBaseActivityA getForegroundActivity(){
    	return getInstance().foregroundActivity;
    }

    // Debug mode if set by the app helper or in the settings
    public static boolean isDebugMode(){
    	return AppHelper.isDebug() ||  getInstance().getConfig().debugOption.value;
    }
    
 	// debuggable if the build number is positive
    public static boolean isDebuggable(){
    	return getInstance().debuggable;
    }
       
    public static String getAppName(){
    	return getInstance().appName;
    }
    
    public static String getDescription(){
    	// Reads instance directly rather than through getInstance, so the singleton must already
    	// exist. The string is built once and is not rebuilt afterwards.
    	if(instance.cachedDescription == null){
    		instance.cachedDescription = getAppName()+" - "+getVersionInfo();
    	}
    	return instance.cachedDescription;
    }
    

    // logging
    public String cachedDescription; 

    public final boolean debuggable;
	public FXAuiActBaseActivityA foregroundActivity;

	public final Class<? extends FXAuiActBaseActivityA> activityClass;

	public final String appName;

	public final Date installDate;

	public final String version;

	public final int buildNumber;    
 
	public BaseApplication(Class<? extends FXAuiActBaseActivityA> activityClass, String applName, int buildNumber, Date installDate){
		this(activityClass, applName, buildNumber, installDate, null);
	}
	
	/**
	 * Only the first application constructed becomes the singleton and registers the shutdown
	 * hook. debuggable is true only for a build number above 0, so 0 gives false.
	 */
	public BaseApplication(Class<? extends FXAuiActBaseActivityA> activityClass, String applName,  int buildNumber, Date installDate, String version){
		// singleton
    	assert(instance == null);
    	
    	this.debuggable = buildNumber > 0; 
    	
		this.activityClass = activityClass;
    	this.appName = applName;
    	this.buildNumber = buildNumber;
    	
    	this.installDate = installDate;
    	this.version = version;
    	
    	if(instance == null){		
    		instance = this;
    		
	    	Runtime.getRuntime().addShutdownHook(new Thread(){
	    		
				@Override
				public void run(){
	               	Log2.info("FXAapplication", "App exited.", BaseApplication.getDescription());
	               	FileLogWriter.shutdown();
				}
			});  
    	}    	
    }

    
    /**
     * Sichererer Zugriff auf das Singleton
     */
    public static BaseApplication<? extends AppSettings> getInstance(){
    	if(instance == null){
    		
    		// The default app uses build number 0, so it is not debuggable, and its constructor
    		// already sets instance. Installing default settings then starts logging.
    		BaseApplication<AppSettings> defaultApp = new BaseApplication<AppSettings>(null, "FXA_Default", 0, new Date()){};
    		instance = defaultApp;
			
    		// Should never happen
			defaultApp.install(new AppSettings());
			
			Log2.warning("FXAapplication", "Not installed!");
    	}
    	return instance;
    }
    
    /**
     * config must be assigned before onServicesStarted, because startServices reads its logging
     * options. The listener repeats the restart on every later settings change.
     */
    public void install(E newConfig){
    	
    	assert(newConfig != null);
    	assert(this.config == null);
    	
    	this.config = newConfig;
    	this.config.load();
    	
    	BaseApplication.this.config.addListener(new ConfigBase.Listener() {
			
			@Override
			public void onChanged() {
				onServicesStarted();
			}
		});
    	
    	BaseApplication.this.onServicesStarted();
    	
    	Log2.info(getAppName(), "(%s) started successfully.", getDescription());
    }
    
    /**
     * Stops any running file writer first, so a restart picks up a changed path or flush setting.
     * File logging runs when the setting or AppHelper's flag is on, and that flag also forces
     * flushing.
     */
    public final void startServices(){
    	
    	// Always start the logger service
    	AndroidLogger.init();
    	
    	FileLogWriter.shutdown();
		
    	if(this.config.flogFlagOption.value || AppHelper.isFlagOn()){
    		FileLogWriter.init(this.config.logFileOption.getFile(), this.config.flogFlushOption.value || AppHelper.isFlagOn());
    	}
    }

    /**
     * Called at install and on each settings change. An override that skips startServices leaves
     * logging unrestarted.
     */
    public void onServicesStarted(){
    	startServices();
    }

	public final E getConfig() {
		assert(this.config != null);
		return this.config;
	}
    
    @Override
    public void onCreate() { 
        super.onCreate();
        AppHelper.init(this, this.appName, null);
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() { 
    	super.onTerminate();
    	
        AppHelper.reset();
    }

	/**
	 * Any failure, including a missing application or package, yields null, and callers then fall
	 * back on defaults.
	 */
	public static PackageInfo loadPackageInfo() {
		
		final Application appl = AppHelper.getApplication();
		try {
			return appl.getPackageManager().getPackageInfo(appl.getPackageName(), 0);
			
		} catch (Throwable t) {
			return null;
		}
	}
	
	public static VersionInfo getVersionInfo(){
		// Built once from the singleton's install date and version, and reused afterwards.
		if(instance.versionInfo == null){
			instance.versionInfo = new VersionInfo(instance.installDate, instance.version);
		}
		return instance.versionInfo;
	}


}
