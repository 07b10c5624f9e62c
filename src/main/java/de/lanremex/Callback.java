package de.lanremex;

/**
 * Generic callback interface.
 */
public interface Callback {
    /**
     * Runs the callback's action; takes no arguments and returns nothing.
     */
    void execute();
}
