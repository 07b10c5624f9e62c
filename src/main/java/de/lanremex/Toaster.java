/*
 * Shows short or long toasts from any thread. A call made off the main thread is posted to a
 * main-looper Handler, created on first use, and runs again there. On the main thread any toast
 * still held is cancelled before the new one is made, so only the latest stays on screen. Failures
 * from Toast are logged and not rethrown.
 */
package de.lanremex;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import de.garrotec.mc.R;

public final class Toaster
{
    /**
     * String resource ids for the labels of dialog buttons.
     */
    public static final int closeButtonRes = R.string.FXA_MSG_BTN_CLOSE;
    public static final int yesButtonRes = R.string.FXA_MSG_BTN_YES;
    public static final int noButtonRes = R.string.FXA_MSG_BTN_NO;
    public static final int exitButtonRes = R.string.FXA_MSG_BTN_EXIT;
    public static final int continueButtonRes = R.string.FXA_MSG_BTN_CONTINUE;
    public static final int againButtonRes = R.string.FXA_MSG_BTN_AGAIN;
    public static final int menuButtonRes = R.string.FXA_MSG_BTN_MENU;

    public static boolean enabled = true;

    /**
     * Holds the most recent toast so that the next call can cancel it.
     */
    public static Toast toast;
    public static Handler handler;


    public static void showToast(final String text) {
        showToastOnUiThread(text, false);
    }

    public static void showToastNow(final String text, final boolean longToast) {
        showToastOnUiThread(text, longToast);
    }

    public static void showToastOnUiThread(final String text, final boolean longToast) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Comes back in through showToastNow, which on the main thread takes the
                    // direct path below.
                    showToastNow(text, longToast);
                }
            });

            return;
        }

        // The previous toast is cancelled before a new one is made, so toasts replace each other
        // instead of queueing.
        if (toast != null) toast.cancel();

        toast = null;

        try {
            toast = Toast.makeText(AppHelper.getApplication(), text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Throwable th) {
            Log2.error("FXAuiToolsMsg2", th);
        }
    }

    public static void postToMainThread(Runnable run) {
        // Bound to the main looper, so posted runnables run on the UI thread.
        if (handler == null) handler = new Handler(Looper.getMainLooper());

        handler.post(run);
    }

}
