package de.lanremex;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.awareness.fence.DetectedActivityFence;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import de.garrotec.data.impl.Constants;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.sys.NCmqActivityBroadcast;

import java.util.concurrent.TimeUnit;

/**
 * Sensor to retrieve and report the current activity state using the Google Activity
 * Recognition API.
 */
public class ActivityStateSensor extends SampleListenerAdapter implements Constants {

    /**
     * Registers activity fences or recognition updates through a Google Play services client, and
     * answers state queries for sample times from the last received result.
     */
    private static final String TAG = "NCsysStateDevActivity2";

    /**
     * Created when the class loads. The constructor only starts the asynchronous client setup; the
     * client exists once the availability check succeeds.
     */
    public static final ActivityStateSensor INSTANCE = new ActivityStateSensor();

    /**
     * Milliseconds of the last updateActivity call. It is 0 until the first result arrives, so
     * every state query falls back to STILL until then.
     */
    public long lastActivityTime = 0;
    /**
     * Static so that onFenceIntent can set it without an instance. The snapshot listener also sets
     * it.
     */
    public static long lastFenceTime = 0;

    public int confidence;
    public ActivityType currentState, previousState;

    public PendingIntent pendingIntent;

    public GoogleApiClient client;

    public boolean started;

    /**
     * The client is built inside the availability callback, so start() may run before it exists.
     * Whichever of the two runs later connects it.
     */
    public ActivityStateSensor() {
        try {
            Application app = AppHelper.getApplication();
            // Initialize GoogleApiClient if possible
            GoogleApiAvailability.getInstance().checkApiAvailability(Awareness
                    .getSnapshotClient(app))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (app != null) {
                                client = new GoogleApiClient.Builder(app)
                                        .addApi(ActivityRecognition.API)
                                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                            @Override
                                            public void onConnected(Bundle bundle) {
                                                registerUpdates(bundle);
                                            }

                                            @Override
                                            public void onConnectionSuspended(int i) {
                                            }
                                        })
                                        .build();
                            }
                            // Connect the client if the service has been started
                            synchronized (ActivityStateSensor.getSharedInstance()) {
                                // Connects only if start() has already run. Otherwise start()
                                // connects the client itself.
                                if (client != null && started &&
                                        !client.isConnected()) {
                                    client.connect();
                                }
                            }
                        }
                    });
        } catch (Throwable e) {
            Log2.warning(TAG, e);
        }
        // Until a result arrives, the state is STILL with confidence 100.
        this.currentState = this.previousState = ActivityType.STILL;
        this.confidence = 100;
    }

    /**
     * With fences, returns whether a fence update was received within five minutes before
     * the given time; otherwise returns {@code isStill()} of the activity state at that time.
     *
     * @param time the time of a sample
     * @return the result described above
     */
    public boolean isRecentlyActive(long time) {
        // 300000 ms is five minutes.
        if (Flags.useFences)
            return time - lastFenceTime < 300000L;
        else
            return getStateAt(time).isStill();
    }

    public ActivityType getStateAt(long time) {
        // UNKNOWN when activity recognition is not granted and either the GMS path is forced or
        // the GMS permission is missing too.
        if (!AppHelper.isPermissionGranted(AppHelper.Permission2.ACTIVITY_RECOGNITION)
                && (Flags.useGmsActivity
                || !AppHelper.isPermissionGranted(AppHelper.Permission2.GMS_ACTIVITY_RECOGNITION)))
            return ActivityType.UNKNOWN;
        // A result older than five minutes reads as STILL. With lastActivityTime 1000 and time
        // 302000, the gap is 301000, so STILL is returned.
        if (time - lastActivityTime < 300000L)
            return currentState;
        else
            return ActivityType.STILL;
    }

    /**
     * Samples are not modified by this sensor.
     */
    @Override
    public void stAddSample(SystemStateMonitor s, StateRecord newRec) {

    }

    /**
     * Requests a snapshot of the current activity and waits briefly for it.
     */
    @Override
    public void stPrepare() {
        // Refresh the current activity information
        if (Flags.useFences && client != null) {
            Task<DetectedActivityResponse> task = Awareness.getSnapshotClient(AppHelper.getApplication())
                    .getDetectedActivity();
            task.addOnSuccessListener(snapshotListener);
            try {
                // Waits at most 500 ms. A timeout or failure is only logged, and the listener may
                // still update the state after this returns.
                Tasks.await(task, 500, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                Log2.debug(TAG, (Object) e);
            }
        }
    }

    @Override
    public void start() {
        // Connect the client if one has been created
        if (started)
            return;
        // Created once and kept across stop() and start(). Request code 0 identifies the
        // broadcast.
        if (Flags.useFences && pendingIntent == null) {
            Intent intent = new Intent(AppHelper.getApplication(), NCmqActivityBroadcast.class);
            int flags = Flags.useMutable ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            pendingIntent = PendingIntent.getBroadcast(AppHelper.getApplication(), 0, intent, flags);
        }
        // Same lock as the constructor's callback, so a client built concurrently is connected
        // exactly once.
        synchronized (INSTANCE) {
            if (client != null && !client.isConnected())
                client.connect();
            // Set even when no client exists yet; the availability callback connects it later.
            started = true;
        }
    }

    @Override
    public void stop() {
        // Disconnect the client if one has been created
        if (client != null)
            client.disconnect();
        // pendingIntent is kept for the next start().
        started = false;
    }

    /**
     * Sets the current activity type from the given activity recognition result,
     * and records the timestamp for later use.
     *
     * @param r the activity recognition result that holds the current activity
     * @param always true to take over the result unconditionally (as for snapshots)
     */
    public void updateActivity(ActivityRecognitionResult r, boolean always) {
        // Checked only when assertions are enabled.
        assert r != null;

        // Stamped even when the new type is not taken over, so currentState stays valid for
        // another five minutes.
        lastActivityTime = System.currentTimeMillis();

        // Record the most probable activity type currently reported
        DetectedActivity mostProbable = r.getMostProbableActivity();
        ActivityType probableType = DeviceInfo.toActivityType(mostProbable);

        // Otherwise only take over the new state if it repeats the previous one, or if both
        // the previous and the current state are still. Update the previous state in any case.
        if (always || probableType == previousState ||
                previousState.isStill() && currentState.isStill()) {
            // Example: current and previous are both WALKING. One IN_VEHICLE result is ignored but
            // becomes previousState; a second IN_VEHICLE is taken over.
            currentState = probableType;
            // Without a most probable activity, confidence is 100.
            confidence = mostProbable == null ? 100 : mostProbable.getConfidence();
        }
        previousState = probableType;
    }

    /**
     * Same object as getInstance() and INSTANCE.
     */
    public static ActivityStateSensor getSharedInstance() {
        return INSTANCE;
    }

    public static ActivityStateSensor getInstance() {
        return INSTANCE;
    }

    /**
     * Handles the activity fence intent issued by the API when an activity update is detected.
     *
     * @param intent the intent
     */
    public static void onFenceIntent(Intent intent) {
        // Any fence intent counts as recent activity, whatever the fence state.
        lastFenceTime = System.currentTimeMillis();

        // Logging and triggering a sample happen only in debug mode.
        if (BaseApplication.isDebugMode()) {
            FenceState fenceState = FenceState.extract(intent);
            Log2.debug(TAG, "Fence: %s (%d)", fenceState.getFenceKey(), fenceState.getCurrentState());
            NetCheckController c = NetCheckController.getInstance();
            if (c != null)
                c.sampleIfMoving();
            else {
                // Try again once the controller may have been created
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (NetCheckController.getInstance() != null)
                            NetCheckController.getInstance().sampleIfMoving();
                    }
                }, 500);
            }
        }
    }

    /**
     * Registers activity fences, or activity updates via the recognition API,
     * once the client has connected.
     */
    public void registerUpdates(Bundle connectionHint) {
        // Check if activity recognition permission has been granted
        if (!Flags.ignorePermissionCheck && !AppHelper.isPermissionGranted(AppHelper.Permission2.ACTIVITY_RECOGNITION))
            return;

        Application app = AppHelper.getApplication();
        if (Flags.useFences) {
            // Each fence key is the ActivityType constant name, which onFenceIntent logs. Every
            // fence delivers to the pendingIntent set up in start().
            FenceClient fc = Awareness.getFenceClient(app);
            fc.updateFences(new FenceUpdateRequest.Builder().
                    addFence(ActivityType.IN_VEHICLE.name(), DetectedActivityFence.during(DetectedActivityFence.IN_VEHICLE), pendingIntent).build());
            fc.updateFences(new FenceUpdateRequest.Builder().
                    addFence(ActivityType.ON_BICYCLE.name(), DetectedActivityFence.during(DetectedActivityFence.ON_BICYCLE), pendingIntent).build());
            fc.updateFences(new FenceUpdateRequest.Builder().
                    addFence(ActivityType.ON_FOOT.name(), DetectedActivityFence.during(DetectedActivityFence.ON_FOOT), pendingIntent).build());
            fc.updateFences(new FenceUpdateRequest.Builder().
                    addFence(ActivityType.RUNNING.name(), DetectedActivityFence.during(DetectedActivityFence.RUNNING), pendingIntent).build());
            fc.updateFences(new FenceUpdateRequest.Builder().
                    addFence(ActivityType.WALKING.name(), DetectedActivityFence.during(DetectedActivityFence.WALKING), pendingIntent).build());
            fc.updateFences(new FenceUpdateRequest.Builder().
                    addFence(ActivityType.UNKNOWN.name(), DetectedActivityFence.during(DetectedActivityFence.UNKNOWN), pendingIntent).build());
        } else {
            // Without fences, recognition results go to the service class named by the controller,
            // requested every 20000 ms.
            Intent intent = new Intent(app, NetCheckController.getInstance().getDevActClass());
            int flags = Flags.useMutable ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent p = PendingIntent.getService(
                    app, 0, intent, flags);
            ActivityRecognition.ActivityRecognitionApi
                    .requestActivityUpdates(client, 20000, p);
        }
    }

    /**
     * Past five minutes this mirrors getStateAt's STILL fallback: 100 when a client exists, 0
     * otherwise.
     */
    public int getConfidenceAt(long time) {
        if (time - lastActivityTime < 300000L)
            return this.confidence;
        else
            return client != null ? 100 : 0;
    }

    /**
     * Snapshots are taken over unconditionally. A still result also refreshes lastFenceTime, so
     * isRecentlyActive reports true for five minutes.
     */
    public final OnSuccessListener<DetectedActivityResponse> snapshotListener = new OnSuccessListener<DetectedActivityResponse>() {
        @Override
        public void onSuccess(DetectedActivityResponse r) {
            updateActivity(r.getActivityRecognitionResult(), true);
            if (currentState.isStill())
                lastFenceTime = System.currentTimeMillis();
        }
    };

}
