/*
 * Schedules a repeating wall-clock alarm that starts the configured service manager class, and as
 * a receiver starts that manager with START_OREO_JOB. Both paths return at once on Oreo or later,
 * and scheduling also needs an initialized, active controller with a service manager class set and
 * both the application and AlarmManager available.
 */
package de.lanremex;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NCmqAlarm extends BroadcastReceiver {
    private static final String TAG = "NCmqAlarm";

    /**
     * One hour: 1000 * 60 * 60 = 3,600,000 ms, logged by startAlarm as 3600s.
     */
    private static final long TM_ALARM_AUTO_RESTART = 1000L*60*60;

    /**
     * Ten seconds: 10,000 ms.
     */
    private static final long TM_ALARM_EXIT_RESTART = 1000L*10;


    public NCmqAlarm() {
        super();
    }

    /**
     * after the app is terminated, restart it with service
     */
    public static void startAlarmRestartExit() {
        startAlarm(TM_ALARM_EXIT_RESTART);
    }

    /**
     * after the app is terminated, restart it with service
     */
    public static void startAlarmRestartAuto() {
        startAlarm(TM_ALARM_AUTO_RESTART);
    }


    public static void startAlarm(long intervalMs) {
        if ( !NetCheckController.isInitialized() ) {
            return;
        }
        if ( Flags.isOreoOrLater ) {
            return;
        }
        final NetCheckController controller = NetCheckController.getInstance();
        final Class<? extends NCmqSrvMgr> srvMgrClass = controller.getSrvMgrClass();
        if ((srvMgrClass == null) || !controller.isActive()) return;
        Log2.debug(TAG, "restart in %ds", intervalMs/1000);
        final Application ctxt = AppHelper.getApplication();
        final AlarmManager am = AppHelper.getAlarmManager();
        if (ctxt == null || am == null) {
            Log2.error(TAG, "Context=null!");
            return;
        }
        final Intent intent = new Intent(ctxt, srvMgrClass);
        PendingIntent pi;
        if ( Flags.useForegroundService ) {
            // FLAG_CANCEL_CURRENT cancels any pending intent made earlier with request code 0 and
            // an equal intent before building this one, and FLAG_IMMUTABLE keeps senders from
            // altering it.
            pi = PendingIntent.getForegroundService(ctxt, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pi = PendingIntent.getService(ctxt, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // RTC does not wake a sleeping device; the first start fires one interval from now and
        // then repeats every interval.
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + intervalMs, intervalMs, pi);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ( Flags.isOreoOrLater ) {
            return;
        }
        final String action = intent.getAction();
        Log2.debug(TAG, "onReceive(): %s", action);
        if ( NetCheckController.isInitialized()  &&  action != null  ) {
            NCmqSrvMgr.startService(NCmqSrvMgr.enSrvType.START_OREO_JOB);
        }
    } // onReceive

} // class
