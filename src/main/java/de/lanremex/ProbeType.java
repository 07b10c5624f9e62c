/*
 * Probe kinds ICMP and TLS, with all wrapping the values array.
 */
package de.lanremex;

public enum ProbeType {
    ICMP,
    TLS;



    public static final ArrayWrapper<ProbeType> all = ArrayWrapper.of(ProbeType.values());



    /** the constructor */
    ProbeType()
    {
    } // method

} // enum
