package de.lanremex;

import android.hardware.camera2.CameraManager;
import android.media.AudioManager;

import de.garrotec.data.impl.Constants;
import de.garrotec.data.impl.StateRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * State sensor to determine whether the device is in telephony mode, and if so,
 * whether it is actually used for a voice or video call.<br>
 * The state detection is based on audio mode determined using an {@link AudioManager},
 * and the active/inactive status determined from camera observations.
 */
public class AudioStateSensor extends SampleListenerAdapter implements Constants {
    /**
     * Tag for log output.
     */
    public static String TAG = "NCsysStateDevAudio";


    /**
     * Callback listening if mode changes are communicated to the audio manager.
     */
    public AudioModeListener modeListener;

    /**
     * Callback listening if camera availability has changed.
     */
    public CameraCallback cameraCallback;

    /**
     * Availability of cameras by camera ID.
     */
    public Map<String, Boolean> cameraAvailability;

    @Override
    public void stAddSample(SystemStateMonitor s, StateRecord newState) {
    }

    @Override
    public void start() {
        // New listener objects and an empty map are created on each start. stop() unregisters
        // exactly these objects.
        modeListener = new AudioModeListener();
        cameraCallback = new CameraCallback();
        cameraAvailability = new HashMap<>();
        // Both callbacks run on the main executor, so the map is only touched from the main
        // thread.
        AppHelper.getAudioManager().addOnModeChangedListener(AppHelper.getApplication().getMainExecutor(), modeListener);
        AppHelper.getCameraManager().registerAvailabilityCallback(AppHelper.getApplication().getMainExecutor(), cameraCallback);
    }

    @Override
    public void stop() {
        AppHelper.getAudioManager().removeOnModeChangedListener(modeListener);
        AppHelper.getCameraManager().unregisterAvailabilityCallback(cameraCallback);
    }

    /**
     * An {@code OnModeChangedListener} specialization to receive changes in operation mode
     * from {@code AudioManager}, and delegate detection of voice and video calls to the outer class.
     * Passes the new mode to the {@code NetCheckController} Singleton instance.
     */
    public class AudioModeListener implements AudioManager.OnModeChangedListener {
        @Override
        public void onModeChanged(int mode) {
            Log2.info(getTag(), "Current mode = " + mode);
            NetCheckController.getInstance().setAudioMode(mode);
            AudioStateSensor.this.updateCallState();
        }
    }

    /**
     * Refines the call type using information about available cameras.
     * Video telephony should have camera(s) unavailable, although this
     * is not definitive.
     */
    public class CameraCallback extends CameraManager.AvailabilityCallback {
        @Override
        public void onCameraAvailable(String cameraId) {
            Map<String, Boolean> availability = AudioStateSensor.this.getAvailability();
            // true means the camera is available.
            availability.put(cameraId, true);
            AudioStateSensor.this.updateCallState();
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            Map<String, Boolean> availability = AudioStateSensor.this.getAvailability();
            availability.put(cameraId, false);
            AudioStateSensor.this.updateCallState();
        }
    }

    /**
     * Refreshes the current call state for the current audio state.
     * This function does nothing if the current call type is not an OTT call.
     */
    private void updateCallState() {
        // Only refine the call type during OTT voice or video calls
        if (!(NetCheckController.getInstance().getCallType() == CallType.OTT_CALL
                || NetCheckController.getInstance().getCallType() == CallType.OTT_VIDEO_CALL))
            return;

        try {
            // Stays true only if every known camera is available. An empty map also counts, giving
            // OTT_CALL. Example: {"0": true, "1": false} gives OTT_VIDEO_CALL.
            boolean allCamerasAvailable = true;
            Map<String, Boolean> availability = getAvailability();
            for (String key : availability.keySet())
                if (allCamerasAvailable && !Boolean.TRUE.equals(availability.get(key)))
                    allCamerasAvailable = false;
            // Before start() the map is null; the resulting NullPointerException is swallowed and
            // the call type is left as it is.
            NetCheckController.getInstance().setCallType(allCamerasAvailable ? CallType.OTT_CALL : CallType.OTT_VIDEO_CALL);
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Returns the tag to use in log output.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the map containing the availability of cameras by ID.
     *
     * @return the map
     */
    private Map<String, Boolean> getAvailability() {
        return this.cameraAvailability;
    }
}
