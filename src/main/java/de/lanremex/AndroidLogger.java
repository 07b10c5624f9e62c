/*
 * Forwards Log2 records to Android's logcat. Each record is tagged with the application name and
 * its own tag, and its level picks the logcat priority. init creates an instance only while none
 * is set.
 */
package de.lanremex;

import android.util.Log;

public final class AndroidLogger extends LogApi.LogSink {
    private static final boolean assertionsOff;

    public static AndroidLogger instance;

    static {
        assertionsOff = true;
    }

    /**
     * Every instance registers itself here, including ones built without init, so each one
     * receives every record.
     */
    public AndroidLogger() {
        Log2.addSink(this);
    }

    public static void init() {
        if (instance != null) return;
        instance = new AndroidLogger();
    }

    @Override
    public void write(LogApi.LogRecord record) {
        String tag = BaseApplication.getAppName() + "-" + record.tag;
        switch(record.level) {
            case DEBUG:
                Log.d(tag, record.getMessage());
                break;
            case INFO:
                Log.i(tag, record.getMessage());
                break;
            case WARNING:
                Log.w(tag, record.getMessage());
                break;
            case ERROR:
                Log.e(tag, record.getMessage());
                break;
            // CRITICAL has no logcat priority of its own and is logged at error priority, the same
            // as ERROR.
            case CRITICAL:
                Log.e(tag, record.getMessage());
                break;
            default:
                // assertionsOff is set to true in the static block, so a level outside the five
                // handled here is dropped silently.
                if (!assertionsOff) throw new AssertionError();
        }
    }
}
