package de.lanremex;

/**
 * The radio (NR and carrier) details of a SIM slot, as CellNrInfo reads them from the service
 * state.
 */
public interface RadioInfo {
}
