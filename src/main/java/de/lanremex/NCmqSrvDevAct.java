/*
 * Receives intents on the IntentService worker thread and, when one carries an activity
 * recognition result, hands that result to the shared ActivityStateSensor; intents without a
 * result are ignored.
 */
package de.lanremex;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;

public class NCmqSrvDevAct extends IntentService {
    private static final String TAG = "NCmqSrvDevAct";

    public NCmqSrvDevAct() {
        super("NCmqSrvDevAct");
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        if ( !ActivityRecognitionResult.hasResult(intent) ) {
            return;
        }
        final ActivityRecognitionResult r = ActivityRecognitionResult.extractResult(intent);
        final ActivityStateSensor ass = ActivityStateSensor.getSharedInstance();
        ass.updateActivity(r, false);
    }

} // class
