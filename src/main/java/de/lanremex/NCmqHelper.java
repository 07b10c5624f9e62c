package de.lanremex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import de.garrotec.data.impl.Constants2;
import de.garrotec.data.impl.NCqdImplStateIOE;
import de.garrotec.tool.NCmqAppTool;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static entry point. Every posting method uses the handler that prepare creates, so prepare must
 * run first. The cnf* setters share a 50 ms delay on the main looper, so they run after the posted
 * _prepare and in call order.
 */
public final class NCmqHelper {
    /**
     * this build's name
     */
    public static final String BUILD = "6.3.5";

    /**
     * reference date
     */
    public static final String BUILD_DATE_STR = "2024-12-31 12:17:10";

    /**
     * Parsed with Locale.ROOT in the default time zone. If parsing fails, the time of class
     * loading is used.
     */
    public static final Date BUILD_DATE;
    static {
        Date dt = null;
        try {
            dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(NCmqHelper.BUILD_DATE_STR);
        }
        catch(Throwable xcpt) {
            dt = new Date();
        }
        BUILD_DATE = dt;
    }

    /** 
     * delay of initialization
     */
    public static final long TM_INIT_DELAYED_MS = 50L;

    /** 
     * TRUE, if this Build runs on OREO or later
     * this flag ensures that only allowed methods called
     **/
    public static final boolean BUILD_IS_GE_OREO = Flags.isOreoOrLater;

    /**
     * permission-code for start-permission-request (IMPORTANT: do not modify or delete this!!!)
     */
    public static final int PERMISSION_REQ_CODE = 111;

    private static final String TAG = "NCmqHelper";
    private static final boolean FLAG_INIT_STANDARD = false;

    /**
     * Created by prepare on the main looper. Runnables posted with equal delay run in the order
     * posted.
     */
    private static Handler _sHandlerInit;
    private static Icon _sNfIcon;
    /**
     * TRUE once any setter reported a change. cnfFinish and start pass it on and reset it.
     */
    private static boolean _sFlgCnf;



    /**
     * the constructor, that has no parameter
     */
    private NCmqHelper()
    {
        super();
    }



    /**
     * internal Tool-initialization method
     *
     * @param appctxt the application context
     * @param appId the application id
     * @param mntCde the mnt-id or shortcode
     * @param clSrv the class with the service manager
     * @param clSAD the class with the Activity Detection Job
     * @param clJob the class, designated for work in OREO environment
     */
    private static <SBG extends NCmqSrvMgr,
                    SAD extends NCmqSrvDevAct,
                    SJ extends NCmqSrvJob>
    void _prepare(final Application appctxt,
                  final String appId,
                  final String mntCde,
                  final Class<SBG> clSrv,
                  final Class<SAD> clSAD,
                  final Class<SJ> clJob)
    {
        // initialize MCSrvCtrl (controls the MQ Services :))
        try {
            // Any throwable is only logged. The caller of prepare is not told that initialization
            // failed.
            NetCheckController.initialize(mntCde,
                                          new NetCheckController.ServiceClasses(clSrv, clSAD, clJob));

            Log2.debug("MCsrvCtrl", "initialized");
        }
        catch(Throwable xcpt) {
            Log2.exception(TAG, xcpt);
        }

    } // method



    /**
     * check if the background capture mode is enabled
     *
     * @return TRUE, if the background capture mode is enabled
     */
    public static boolean capIsBackGround()
    {
        // Returns false before initialization instead of throwing.
        if ( NetCheckController.isInitialized() ) {
            return NetCheckController.getInstance().isLocationEnabled();
        }
        return false;
    } // method



    /**
     * activate the client/tool and start collecting Cellinfos in standard mode
     */
    public static void cnfActivate()
    {
        // very important: this is done with delayed mode.
        // so that init-calls have finished before!!!
        final Runnable run4Act = () -> {
           // The && chain skips setActive before initialization. The | keeps an earlier TRUE, so
           // one change in a batch is enough.
           _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setActive(true));
        };
        // Runs 50 ms later on the main thread, after the initialization posted by prepare.
        _sHandlerInit.postDelayed(run4Act, TM_INIT_DELAYED_MS);
    } // method



    /**
     * activate the second part of Hands-free mode
     *
     * @param flgSecondary TRUE to enable the BSSID-detection
     */
    public static void cnfActivate2ndBSSIDPart(final boolean flgSecondary)
    {
        // very important: this is done with delayed mode.
        // so that init-calls have finished before!!!
        final Runnable run4Act = () -> {
            // Same accumulation as cnfActivate, applied to the hands-free setting.
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setHandsFree(flgSecondary));
        };
        _sHandlerInit.postDelayed(run4Act, TM_INIT_DELAYED_MS);
    } // method



    /**
     * activate the latency test in the library
     */
    public static void cnfActivateLatency(final boolean bool) {
        final Runnable run4Act = () -> {
            // Same accumulation for the latency flag; the setter is skipped before initialization.
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setLatencyTestEnabled(bool));
        };
        _sHandlerInit.postDelayed(run4Act, TM_INIT_DELAYED_MS);

    }


    /**
     * activate the tool's background capture mode - if false, the tool gets active only in foreground
     *
     * @param flgUseGPS TRUE to enable App-Cap-Mode
     */
    public static void cnfCapEnableBackground(final boolean flgUseGPS)
    {
        // very important: this is done with delayed mode.
        // so that init-calls have finished before!!!
        final Runnable run4Act = () -> {
            // Same accumulation for the location flag.
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setLocationFlag(flgUseGPS));
        };
        _sHandlerInit.postDelayed(run4Act, TM_INIT_DELAYED_MS);
    } // method



    /**
     * deactivate this tool/library without loosing its settings
     */
    public static void cnfDeactivate()
    {
        // very important: this is done with delayed mode.
        // so that init-calls have finished before!!!
        final Runnable run4Deact = () -> {
            // Same accumulation.
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setActive(false));
        };
        _sHandlerInit.postDelayed(run4Deact, TM_INIT_DELAYED_MS);
    } // method



    /**
     * in background it is useful to execute in foreground mode or not
     *
     * @param flgFgService TRUE, when service-code runs in background
     */
    public static void cnfEnableLocForeGroundService(final boolean flgFgService)
    {
        // Deferred like the other cnf* setters, so it runs after the posted _prepare.
        final Runnable run4Set = () -> {
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setRunInBackground(flgFgService));
        };
        _sHandlerInit.postDelayed(run4Set, TM_INIT_DELAYED_MS);
    } // method



    /**
     * finish changing the configuration, that is restarting the app
     */
    public static void cnfFinish()
    {
        final Runnable run4Fin = () ->
        {
            // Posted after the setters, so it sees all their results. The reset makes the next
            // batch start from false.
            NetCheckController.getInstance().onSettingsChanged(_sFlgCnf);
            _sFlgCnf = false;
        };
        _sHandlerInit.postDelayed(run4Fin, TM_INIT_DELAYED_MS);
    } // method



    /**
     * set Location timeout time
     *
     * @param tm2WaitAllSec time to wait for all sources
     * @param tm2WaitAnySec time to wait  for any source
     * @param cntSamples the capture sample count to be reached within <tt>tm2WaitAnySec</tt> seconds
     * @param distanceMeters the distance between two samples with same data
     */
    public static void cnfSetLocTimes(final int tm2WaitAllSec,
                                      final int tm2WaitAnySec,
                                      final int cntSamples,
                                      final int distanceMeters)
    {
        final Runnable run4Set = () -> {
            // The four values go through unchanged; a change sets the flag like the other setters.
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setLocationBounds(tm2WaitAllSec,
                                                                                                                  tm2WaitAnySec,
                                                                                                                  cntSamples,
                                                                                                                  distanceMeters));
        };
        _sHandlerInit.postDelayed(run4Set, TM_INIT_DELAYED_MS);
    } // method



    /**
     * activate the tool/library, that the distributed sample-data are reachable online
     */
    public static void cnfSetOnlineMode(final boolean bool) {
        // very important: this is done with delayed mode.
        // so that init-calls have finished before!!!
        final Runnable run4Act = () -> {
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setBackgroundEnabled(bool));
        };

        _sHandlerInit.postDelayed(run4Act, TM_INIT_DELAYED_MS);
    }

    /**
     * when the user data is to delete, the tool to stop running
     */
    public static void dropMyData() {
        // Does nothing before initialization.
        if (!NetCheckController.isInitialized()) return;
        NetCheckController.getInstance().onDataDropped();
    } // method



    /**
     * the simulated envirobsnment
     *
     * @return the defined environment
     */
    public static NCqdImplStateIOE.enEnv getEnvironment()
    {
        return NetCheckController.getInstance().getEnvironment();
    } // method



    /**
     * my current auto-id of this device
     *
     * @return my device id, if mq is initialized
     */
    public static String getMyID()
    {
        // Returns null before initialization.
        if ( !NetCheckController.isInitialized() ) {
            return null;
        }
        return NetCheckController.getInstance().getDeviceId();
    } // method



    /**
     * determine current latency
     */
    public static void latencyTest() {
        if ( !NetCheckController.isInitialized() ) {
            return;
        }
        LatencyTester.INSTANCE.runLatencyTest();

    } // method



    /**
     * reconnect to the library and read/refresh the current cnf
     */
    public static void loadCnf()
    {
        NetCheckController.getInstance().restartLoop();
    } // method



    /**
     * start anyLocationSource
     */
    public static void newSample()
    {
        if (!NetCheckController.isInitialized()) return;
        final NetCheckController mcsc = NetCheckController.getInstance();
        // While location capture is off, the collectors are refreshed before a sample is
        // triggered.
        if ( !mcsc.isLocationEnabled() ) {
            mcsc.refresh();
        }
        mcsc.trySample(-1L, Constants2.TriggerType.EXTERNAL);
    } // method



    /**
     * open a window to ask user for doze behaviour
     * @param ctx the context to be used for the dialog-window
     * @param idTitle The ID of the string-resource for the title of the askDialog
     * @param idNote The ID of the string-resource of the text with danger hint
     * @param idHint The ID of the string-resource of the text with repair hint
     */
    public static void openDialogAppDozeBehavior(final Context ctx,
                                                 final int idTitle,
                                                 final int idNote,
                                                 final int idHint)
    {
        // The ids must be string resources of ctx; an unknown id makes getString throw
        // Resources.NotFoundException.
        Resources rs = ctx.getResources();
        DozeDialogHelper.show(ctx, rs.getString(idTitle), rs.getString(idNote), rs.getString(idHint));
    } // method



    /**
     * prepare the library - must be called as first statement and withBackground = FALSE
     * only start and stop work from foreground with this config
     *
     * @param appctxt the application context
     * @param appId the application id
     * @param mntId the mnt-id or shortcode
     * @param clSAD a class, that handles the user activity
     */
    public static <SAD extends NCmqSrvDevAct> void prepareNoBackground(final Application appctxt,
                                                                       final String appId,
                                                                       final String mntId,
                                                                       final Class<SAD> clSAD)
    {
        // Only the activity class is given; the service manager and job classes are null.
        prepare(appctxt, appId, mntId, null, clSAD, null);
    } // method



    /**
     * Returns false before initialization, otherwise the controller's result.
     */
    public static boolean registerTool(final NCmqAppTool addonTool) {
        if ( !NetCheckController.isInitialized() ) {
            return false;
        }
        return NetCheckController.getInstance().attachTool(addonTool);
    } // method



    /**
     * start requesting with the default set of permissions
     */
    public static void requestPermissionsDefault(final Activity a) {
        // A null activity is rejected before any request is made.
        if ( a == null ) {
            throw new IllegalArgumentException("MQ: permission() needs a valid activity!");
        }
        AppHelper.requestPermissions(a,
                                     AppHelper.Permission2.ACTIVITY_RECOGNITION,
                                     AppHelper.Permission2.ACCESS_COARSE_LOCATION,
                                     AppHelper.Permission2.ACCESS_FINE_LOCATION,
                                     AppHelper.Permission2.ACCESS_BACKGROUND_LOCATION,
                                     AppHelper.Permission2.READ_PHONE_STATE,
                                     AppHelper.Permission2.READ_CALL_LOG);
    } // method



    /**
     * start requesting with the default set of permissions plus provided by strings
     *
     * @param ps2add the names of the permissions that should be handled in addition
     */
    public static void requestPermissionsExt(final Activity a,
                                             final String ...ps2add)
    {
        if ( a == null ) {
            throw new IllegalArgumentException("MQ: permission() needs a valid activity!");
        }
        if ( ps2add == null ) {
            throw new IllegalArgumentException("MQ: permission() strings not specified!");
        }
        // The set drops names that appear twice, including those that match a library permission.
        // Request order is not kept.
        final Set<String> strSet = new HashSet<>(Arrays.asList(ps2add));
        // add library's standard permissions, too
        for ( AppHelper.Permission2 ps : AppHelper.Permission2.values() ) {
            strSet.add(ps.permissionName);
        }
        AppHelper.requestAppPermissions(a, strSet.toArray(new String[strSet.size()]));

    } // method



    public static void requestPermissionsManually(Activity a, String ...ps2add) {
        if ( a == null ) {
            throw new IllegalArgumentException("MQ: permission() needs a valid activity!");
        }
        if ( ps2add == null ) {
            throw new IllegalArgumentException("MQ: permission() strings not specified!");
        }
        // Only the caller's names are requested; the library's standard permissions are not added.
        AppHelper.requestAppPermissions(a, ps2add);

    } // method



    /**
     * set the environment
     *
     * @param env the defined environment
     */
    public static void setEnvironment(final NCqdImplStateIOE.enEnv env)
    {
        NetCheckController.getInstance().setEnvironment(env);
    } // method

    public static void startThroughputMeasurement(){
        ThroughputMonitor.INSTANCE.start();
    }



    /**
     * start the tool if data-transfer is allowed, that is every time GPS is activated
     *
     * @param flgRequestLoc TRUE, if GPS should be requested
     */
    public static boolean startTool(final boolean flgRequestLoc) {
        if ( !NetCheckController.isInitialized() ) {
            return false;
        }
        // Returns false before initialization.
        return NetCheckController.getInstance().startIfAllowed(flgRequestLoc);
    } // method



    /**
     * this is used for stopping for example when mobile network is lost
     */
    public static void stopTool()
    {
        if ( !NetCheckController.isInitialized() ) {
            return;
        }
        // Only flushes latency data; it does nothing before initialization.
        NetCheckController.getInstance().flushLatency();
    } // method



    public static void unregisterTool() {
        if ( !NetCheckController.isInitialized() ) {
            return;
        }
        NetCheckController.getInstance().detachTool();

    } // method



    /**
     * prepare the library - must be called as first statement
     * without specifying any User-Activity. the service manager is the Standard-SrvMgr
     *
     * @param appctxt an application
     * @param appid the application id
     * @param mntCode the mnt-id or shortcode
     */
    public static void prepareNoBackground(final Application appctxt,
                                           final String appid,
                                           final String mntCode)
    {
        // Neither service manager, activity nor job class is given.
        prepare(appctxt, appid, mntCode, null, null, null);
    } // method



    public static void reconnect()
    {
    } // method

    /**
     * sets the icon to be used on Notification - may be omitted, if no special icon is desired
     *
     * @param nfIcon the icon or null, for standard icon
     */
    public static void setNotificationIcon(final Bitmap nfIcon)
    {
        // Icon exists from API 23 on. Below that the argument is ignored and the stored icon stays
        // as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            _sNfIcon = (nfIcon == null) ? null : Icon.createWithBitmap(nfIcon);
        }
    } // method



    /**
     * start the locator service with permissions from shared prefs
     *
     * @param consent TRUE when the user agreed to the measurements, FALSE to stop them
     */
    public static void start(final boolean consent)
    {
        // very important: this is done with delayed mode.
        // so that init-calls have finished before!!!
        final Runnable crun = () ->
        {

            // Like cnfActivate followed by cnfFinish, done in one runnable.
            _sFlgCnf |= (NetCheckController.isInitialized() && NetCheckController.getInstance().setActive(consent));
            NetCheckController.getInstance().onSettingsChanged(_sFlgCnf);
            _sFlgCnf = false;
        };
        _sHandlerInit.postDelayed(crun, TM_INIT_DELAYED_MS);
    } // method



    /**
     * open a window to ask user for doze behaviour
     * @param actContext the context to be used for the dialog-window
     * @param title the title of the askDialog
     * @param note the text with danger hint
     * @param hint the text with repair hint
     */
    public static void openDialogAppDozeBehavior(final Context actContext,
                                                 final String title,
                                                 final String note,
                                                 final String hint)
    {
        // Same dialog, with texts given directly instead of resource ids.
        DozeDialogHelper.show(actContext, title, note, hint);
    } // method





    /**
     * prepare the capture class without background activity detection
     * only start and stop work from foreground with this config
     * the service manager class has to be specified
     *
     * @param appctxt an application
     * @param appId the application id
     * @param mntCde the mnt-id or shortcode
     * @param clSrv the class with the service manager
     * @param clSAD a class, that handles the user activity
     * @param clJob a class, that handles a job for cellID-upload for ANDROID O (may be null for all others)
     */
    public static <SBG extends NCmqSrvMgr,
                    SAD extends NCmqSrvDevAct,
                    SJ extends NCmqSrvJob>
    void prepare(final Application appctxt,
                        final String appId,
                        final String mntCde,
                        final Class<SBG> clSrv,
                        final Class<SAD> clSAD,
                        final Class<SJ> clJob)
    {
        // Checked at once, so bad arguments throw in the caller and not later inside the posted
        // runnable.
        if ((appctxt == null)
            || FileUtils.isNullOrEmpty(appId)
            || FileUtils.isNullOrEmpty(mntCde)) {
            throw new IllegalArgumentException("MQ: Invalid paramters!");
        }
        // AppHelper.init runs here only when the application is not a BaseApplication.
        if (!(appctxt instanceof BaseApplication)) {
            AppHelper.init(appctxt, appId, BUILD);
        }
        // A later prepare replaces the handler. Runnables already posted to the old one still run
        // on the same main looper.
        _sHandlerInit = new Handler(Looper.getMainLooper());
        final Runnable crun = () -> _prepare(appctxt, appId, mntCde, clSrv, clSAD, clJob);
        // Initialization is deferred 50 ms. cnf* calls made right after this are posted with the
        // same delay and run after it.
        _sHandlerInit.postDelayed(crun, TM_INIT_DELAYED_MS);
    } // method





    /**
     * Null means NCmqSrvMgr falls back to its default notification icon.
     */
    public static Icon _getNfIcon()
    {
        return _sNfIcon;
    } // method


} // class
