package de.garrotec.sys;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import de.garrotec.data.impl.CallData;
import de.garrotec.data.impl.Constants2.TriggerType;
import de.garrotec.data.impl.StateRecord;
import de.lanremex.Log2;
import de.lanremex.NetCheckController;
import de.lanremex.SampleReceiverBase;
import de.lanremex.SystemStateMonitor;

/**
 * Turns the phone state broadcasts into call records: ringing, off-hook and idle each trigger a
 * CALL_* sample, and the finished call's CallData goes into the CALL_FINISH sample. The system
 * makes a new receiver for each broadcast, so the call in progress is kept in static fields.
 */
public class NCsysStateDevCall2 extends SampleReceiverBase {
    private static final String TAG = "NCsysStateDevCall";

    private static String lastState;
    private static long ringingTime;
    private static long offhookTime;
    private static boolean mtc;
    private static boolean multi;
    private static String number;
    private static String lastNumber;
    private static short events;
    /** The finished call, until a CALL_FINISH sample takes it. */
    private static CallData pending;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) return;
        onCallState(intent.getStringExtra(TelephonyManager.EXTRA_STATE),
                    intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER), System.currentTimeMillis());
    }

    /**
     * The system repeats a state (once without, once with the number): a repeat only adds the
     * number.
     */
    public static synchronized void onCallState(String state, String incoming, long now) {
        if (state == null) return;
        if (state.equals(lastState)) {
            if (number == null) number = incoming;
            return;
        }
        final String prevState = lastState;
        lastState = state;
        events++;
        TriggerType trigger;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(prevState)) {
                // a second call while one is active
                multi = true;
            } else {
                ringingTime = now;
                mtc = true;
                number = incoming;
            }
            trigger = TriggerType.CALL_RING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (!TelephonyManager.EXTRA_STATE_RINGING.equals(prevState) && offhookTime == 0) {
                // an outgoing call
                mtc = false;
                ringingTime = 0;
            }
            if (offhookTime == 0) offhookTime = now;
            callWindow(true);
            trigger = TriggerType.CALL_HOOK;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (prevState == null) return;
            long durationSec = offhookTime == 0 ? 0 : (now - offhookTime) / 1000;
            pending = new CallData(multi, number != null && number.equals(lastNumber), mtc, mtc && offhookTime == 0,
                                   ringingTime, offhookTime, now, (short) Math.min(durationSec, Short.MAX_VALUE), events);
            Log2.debug(TAG, "call finished: %d s", durationSec);
            lastNumber = number;
            number = null;
            ringingTime = offhookTime = 0;
            mtc = multi = false;
            events = 0;
            callWindow(false);
            trigger = TriggerType.CALL_FINISH;
        } else {
            return;
        }
        if (NetCheckController.isInitialized()) NetCheckController.getInstance().trySample(now, trigger);
    }

    private static void callWindow(boolean active) {
        if (NetCheckController.isInitialized()) NetCheckController.getInstance().startCallWindow(active);
    }

    @Override
    public void stAddSample(SystemStateMonitor monitor, StateRecord sample) {
        synchronized (NCsysStateDevCall2.class) {
            if (pending == null || sample.getType2() != TriggerType.CALL_FINISH) return;
            monitor.addSampleCallback(sample, pending);
            pending = null;
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
