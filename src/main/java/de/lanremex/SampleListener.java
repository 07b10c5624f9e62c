/*
 * Listener contract with lifecycle calls start and stop, sampling callbacks prefixed st, and
 * closingFile, which receives a FieldWriter with a from and to time.
 */
package de.lanremex;

import de.garrotec.data.impl.StateRecord;

public interface SampleListener
{
    public void start();

    public void stop();

    public void stPrepare();

    public void stNoSample();

    public void stAddSample(SystemStateMonitor stateMonitor, StateRecord sample);

    public void stSampleFinish(boolean stateChanged);

    public void closingFile(FieldWriter writer, long fromTime, long toTime);

}
