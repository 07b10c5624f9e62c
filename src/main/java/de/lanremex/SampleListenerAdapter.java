/*
 * Gives no-op bodies to four of SampleListener's callbacks, so subclasses only need to write
 * start, stop and stAddSample.
 */
package de.lanremex;

public abstract class SampleListenerAdapter implements SampleListener {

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
