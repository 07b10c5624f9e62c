/*
 * Defines the result codes an active test can report and maps integer codes to them.
 */
package de.garrotec.data.tool.model;

import de.lanremex.ArrayWrapper;

public interface NCmqAppToolDefsI {
    public static enum enActiveTestResult {
        UNKNOWN(0),
        SUCCESS(1),
        FAILED(2),
        DROPPED(3),
        TIMEOUT(4);
        private static final ArrayWrapper<enActiveTestResult> ALL = ArrayWrapper.of(enActiveTestResult.values());
        private final int value;
        enActiveTestResult(final int value) {
            this.value = value;
        }
        /**
         * Returns UNKNOWN without scanning for any value of 0 or less, and also for a positive
         * value that no constant matches. For example, 3 gives DROPPED and 9 gives UNKNOWN.
         */
        public static enActiveTestResult getByValue(int value) {
            if (value > 0) {
                for (final enActiveTestResult res : ALL) {
                    if (res.value == value) {
                        return res;
                    }
                }
            }
            return UNKNOWN;
        }
        public static enActiveTestResult[] getByValues(final int[] values) {
            // A null or empty input yields null rather than an empty array, so callers must check
            // for null.
            if (values == null || values.length == 0) {
                return null;
            }

            final enActiveTestResult[] results = new enActiveTestResult[values.length];
            for (int i = 0; i < values.length; i++) {
                results[i] = getByValue(values[i]);
            }
            return results;
        }
    }
}
