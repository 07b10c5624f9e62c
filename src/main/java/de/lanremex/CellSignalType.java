/*
 * Lists the cell signal types and keeps every value once in a shared ArrayWrapper.
 */
package de.lanremex;

public enum CellSignalType {
    CELL_INFO, SIGNAL_STRENGTH, CELL_SIGNAL_STRENGTH, UNKNOWN;

    public static final ArrayWrapper<CellSignalType> TYPES = ArrayWrapper.of(values());
}
