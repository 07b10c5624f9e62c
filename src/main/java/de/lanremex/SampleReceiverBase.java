/*
 * A BroadcastReceiver that is also a SampleListener, with the same four no-op callbacks, which
 * leaves start, stop, stAddSample and onReceive to subclasses.
 */
package de.lanremex;

import android.content.BroadcastReceiver;

public abstract class SampleReceiverBase extends BroadcastReceiver implements SampleListener {

    @Override
    public void closingFile(FieldWriter writer, long fromTime, long toTime) {
    }

    @Override
    public void stPrepare() {
    }

    @Override
    public void stNoSample() {
    }

    @Override
    public void stSampleFinish(boolean stateChanged) {
    }

}
