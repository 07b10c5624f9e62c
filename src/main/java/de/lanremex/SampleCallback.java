package de.lanremex;

/**
 * Marks a device that adds its records to each state sample through the monitor's
 * addSampleCallback.
 */
public interface SampleCallback {
}
