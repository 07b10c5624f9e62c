package de.lanremex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;

import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Each start command queues capture and upload tasks on single-thread executors. On Oreo or later
 * the service then stops itself.
 */
public class NCmqSrvMgr extends Service {
    private static final String TAG = "NCmqSrvMgr";
    private static final String TITLE = "Netcheck Data";
    /** The service notification's id, which stopService cancels. */
    private static final int NOTIFICATION_ID = 1693010970;

    /** This is set TRUE as soon as the first START was sent to service */
    private static boolean _sFlgIsStarting;



    /**
     * onCreate() is called on init of a service
     */
    @Override
    public final void onCreate()
    {
        Log2.debug(TAG, "create");
        // On Oreo or later this also clears the pending-start flag.
        _startAndShowNotification();
    } // method



    /**
     * onDestroy() is called on finish of a service
     */
    @Override
    public final void onDestroy()
    {
        Log2.info(TAG, "destroy");
        // A start still pending when the service ends is cleared here, so later startService calls
        // are not blocked.
        if ( _sFlgIsStarting ) {
            _startAndShowNotification();
        }
        stopForeground(true);
    } // method



    /**
     * onLowMemory() is called when the system runs low on memory
     */
    @Override
    public final void onLowMemory()
    {
        Log2.info(TAG, "lowMemory");
    } // method



    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        final enSrvType srvType = enSrvType.byIntent(intent);
        Log2.debug(TAG, "Action: %s", srvType);
        // Clearing the flag set in startService lets the next foreground start go through.
        if ( _sFlgIsStarting ) {
            _startAndShowNotification();
        }

        final NetCheckController mcsrvCtrl = NetCheckController.getInstance();
        if (mcsrvCtrl == null) {
            Log2.error(TAG, "MCsrvCtrl not  init!");
        }
        else {
            // Capture is skipped while a latency boost runs. _mMscRun checks again when it
            // actually runs.
            if (mcsrvCtrl.isActive() && !mcsrvCtrl.isLatencyBoostRunning()){
                // A single-thread executor queues repeated starts, so capture never runs twice at
                // once.
                _mMscStart1.execute(_mMscRun);
            }

            // restart nio, that it works fine
            if (mcsrvCtrl.shouldRunNio()) {
                _mNioStart1.execute(_mNioRun);
            }
        }

        // default shares the START_SIMPLE branch. UNKNOWN, from a null intent or an unknown
        // action, is handled as a simple start.
        switch (srvType) {
            default:
            case START_SIMPLE: {
                _startSimple(mcsrvCtrl, srvType);
            } break;

            case START_BOOT: {
                _startBoot(mcsrvCtrl, srvType);
            } break;

            case START_OREO_JOB: {
                _startOreoJob(mcsrvCtrl, srvType);
            } break;

            case START_GPS_SRV: {
                _startForGPS(mcsrvCtrl, srvType);
            } break;
        }

        // After a sticky restart the intent is null, which byIntent maps to UNKNOWN and so to a
        // simple start.
        return super.onStartCommand(intent, flags, startId); // mode = START_STICKY;
    } // method



    /**
     * binding is not supported
     */
    @Override
    public final IBinder onBind(final Intent intent)
    {
        return null;
    } // method



    /**
     * starts the given service with some logic
     *
     * @param srv2Start the service to start
     */
    public static void startService(final enSrvType srv2Start)
    {
        if ( !NetCheckController.isInitialized() ) {
            return;
        }
        final Class<? extends NCmqSrvMgr> mngClass = NetCheckController.getInstance().getSrvMgrClass();
        if (mngClass == null) {
            return;
        }
        final Application ctxt = AppHelper.getApplication();
        final Intent serviceIntent = new Intent(ctxt, mngClass);
        // The action is the enum name, so byIntent can map it back.
        serviceIntent.setAction(srv2Start.name());
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            // On O or later only one foreground start is in flight. Further calls are dropped
            // until the service clears the flag. Below O the flag is never set.
            if (NCmqSrvMgr._sFlgIsStarting) return;
            NCmqSrvMgr._sFlgIsStarting = true;
            ctxt.startForegroundService(serviceIntent);
        }
        else {
            ctxt.startService(serviceIntent);
        }

    } // method



    /**
     * schedules the job and stops the service again after a second
     *
     * @param mctlr the current controller
     * @param tSrv the service-type to start from
     */
    private void _doStartJobOreo(final NetCheckController mctlr,
                                 final enSrvType tSrv)
    {
        if (!Flags.isOreoOrLater) {
            return;
        }
        if ( mctlr != null ) {
            final Class<? extends NCmqSrvJob> jobClazz = mctlr.getSrvJobClass();
            if ( jobClazz == null ) return;

            // Job id 0: scheduling again replaces any pending job with this id for the app.
            final JobInfo.Builder ji1 = new JobInfo.Builder(0,
                                                      new ComponentName(getApplication(),
                                                                        jobClazz));

            // The job runs between 1 and 2 minutes from now: a minimum latency of 60,000 ms and a
            // deadline of 120,000 ms. Linear backoff starts at 1 ms.
            ji1.setBackoffCriteria(1L, JobInfo.BACKOFF_POLICY_LINEAR)
               .setMinimumLatency(1000L*60)
               .setOverrideDeadline(1000L*60*2);

            final JobInfo jobInfo = ji1.build();

            final JobScheduler jobs = getApplication().getSystemService(JobScheduler.class);

            if ( jobs.schedule(jobInfo) != JobScheduler.RESULT_SUCCESS ) {
                Log2.error(TAG, "Job %s not created/scheduled!", jobClazz);
            }
        }

        // Also reached when mctlr is null. A null job class returns earlier, and the service is
        // not stopped by this path.
        new Thread(_mRunStopJobOreo1s, tSrv.name()).start();
    } // method



    /**
     * creates the notification channel and shows the service notification with startForeground
     */
    private void _startAndShowNotification()
    {
        if( !Flags.isOreoOrLater ) {
            return;
        }
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final String channelName = TAG;

        // Minimum importance, hidden on the lock screen, no badge. Creating an existing channel id
        // again does not add a second channel.
        final NotificationChannel chan = new NotificationChannel(channelName, TITLE, NotificationManager.IMPORTANCE_MIN);
        chan.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        chan.setShowBadge(false);
        notificationManager.createNotificationChannel(chan);

        Icon nfIcon = NCmqHelper._getNfIcon();
        if (nfIcon == null) {
            nfIcon = NCmqIcon.ICN_NOTIFICATION;
        }
        startForeground(NOTIFICATION_ID, new Notification.Builder(this, channelName)
                          .setSmallIcon(nfIcon)
                          .setContentText(TITLE)
                          .setOnlyAlertOnce(true)
                          .setPriority(Notification.PRIORITY_MIN)
                          .build());
        // Clearing this lets the next startService call start the service again.
        _sFlgIsStarting = false;
    } // method



    /**
     * start after boot of the device
     *
     * @param mctlr the current controller
     * @param tSrv the service-type to start from
     */
    private void _startBoot(final NetCheckController mctlr,
                            final enSrvType tSrv)
    {
        _doStartJobOreo(mctlr, tSrv);
    } // method



    /**
     * start from the job scheduling
     *
     * @param mctlr the current controller
     * @param tSrv the service-type to start from
     */
    private void _startOreoJob(final NetCheckController mctlr,
                               final enSrvType tSrv)
    {
        _doStartJobOreo(mctlr, tSrv);
    } // method



    /**
     * start for GPS
     *
     * @param mctlr the current controller
     * @param tSrv the service-type to start from
     */
    private void _startForGPS(final NetCheckController mctlr,
                              final enSrvType tSrv)
    {
        // do nothing for this service, it only activates others
    } // method



    /**
     * simple start, the service is stopped again after 100ms
     *
     * @param mctlr the current controller
     * @param tSrv the service-type to start from
     */
    private void _startSimple(final NetCheckController mctlr,
                              final enSrvType tSrv)
    {
        // Before Oreo a simple start leaves the service running.
        if( !Flags.isOreoOrLater ) {
            return;
        }
        // After 100 ms the thread stops the service through stopService.
        new Thread(_mRunStopSimple100ms, tSrv.name()).start();
    } // method



    /**
     * stops the given service depending on restart service strategy
     *
     * @param srv2Stop the service-type to start from
     */
    public static void stopService(final enSrvType srv2Stop)
    {
        // Uses a null check on getInstance instead of isInitialized.
        if (NetCheckController.getInstance() == null) {
            return;
        }
        final Class<? extends NCmqSrvMgr> mngClass = NetCheckController.getInstance().getSrvMgrClass();
        if (mngClass == null) {
            return;
        }
        final Application ctxt = AppHelper.getApplication();
        final NotificationManager nm = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent serviceIntent = new Intent(ctxt, mngClass);
        nm.cancel(NOTIFICATION_ID); // cancel startup notification

        ctxt.stopService(serviceIntent);
    } // method



    /**
     * is the service currently starting?
     */
    public static boolean isServiceStarting()
    {
        // Logs an error on every query made while a start is pending.
        if (!_sFlgIsStarting) return false;
        Log2.error(TAG, "service is starting...");
        return true;
    } // method



    public enum enSrvType
    {
        START_SIMPLE,
        START_BOOT,
        START_OREO_JOB,
        START_GPS_SRV,

        UNKNOWN;

        /**
         * Filled once. A null action equals no name, so byIntent returns UNKNOWN for it.
         */
        private static final ArrayWrapper<enSrvType> ALL = ArrayWrapper.of(enSrvType.values());

        public static enSrvType byIntent(final Intent inp)
        {
            if (inp == null) return enSrvType.UNKNOWN;
            final String action = inp.getAction();
            for (enSrvType sti : Objects.requireNonNull(enSrvType.ALL.toArray())) {
                if (sti.name().equals(action)) return sti;
            }
            return enSrvType.UNKNOWN;
        } // method

    } // class



    /**
     * One executor per task type, each running its own tasks one after another.
     */
    private final ThreadPoolExecutor _mMscStart1;
    private final ThreadPoolExecutor _mNioStart1;
    private final Runnable _mRunStopSimple100ms = new Runnable() {
        @Override
        public void run()
        {
            FileUtils.sleep(100);

            stopService(enSrvType.START_SIMPLE);
        } // method

    };

    private final Runnable _mRunStopJobOreo1s = new Runnable() {
        @Override
        public void run()
        {
            FileUtils.sleep(1000);

            // The service leaves the foreground and stops one second after the job was scheduled.
            stopForeground(true);
            stopSelf();
        } // method

    };
    private final Runnable _mNioRun = () -> NetCheckController.getInstance().runNioUpload();

    private final Runnable _mMscRun = () -> {
        final NetCheckController controller = NetCheckController.getInstance();
        // Checked again because the state can change while the task waits in the queue.
        if (!controller.isActive() || controller.isLatencyBoostRunning()) return;
        controller.ensureRunning();
    };

    public NCmqSrvMgr()
    {
        super();
        // Executors belong to each service instance and are made anew when the service is created.
        _mMscStart1 = ExecutorTools.newSingleThreadExecutor(TAG);
        _mNioStart1 = ExecutorTools.newSingleThreadExecutor(TAG);
    } // method

} // class
