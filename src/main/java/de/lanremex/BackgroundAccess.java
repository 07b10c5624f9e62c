/*
 * Maps an API level and a grant flag to an access state; any level below 29 gives SKIPPED,
 * whatever the flag.
 */
package de.lanremex;

public enum BackgroundAccess {
    ALLOWED,
    DENIED,
    SKIPPED,
    UNKNOWN;

    public static BackgroundAccess resolve(int apiLevel, boolean allowed) {
        if (apiLevel < 29)
            return SKIPPED;
        else
            return allowed ? ALLOWED : DENIED;
    }
}
