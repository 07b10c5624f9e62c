/*
 * Three-valued flag; parse gives UNKNOWN for null, TRUE for any-case "true", else FALSE.
 */
package de.lanremex;

public enum TriState {
    UNKNOWN,
    TRUE,
    FALSE;

    private TriState() { }

    public static TriState parse(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        return value.equalsIgnoreCase("true") ? TRUE : FALSE;
    }

}
