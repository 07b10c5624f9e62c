/*
 * Holds one latency probe against a server, with per-attempt arrays indexed alike for addresses,
 * ping times, radio types, connections and exit codes.
 */
package de.lanremex

data class LatencyResult (
    val time: Long,
    val server: String,
    val serverIp4 : Array<String?>,
    val serverIp6 : Array<String?>,
    val pings: FloatArray,
    val technologies: Array<RadioType>,
    val connections: Array<NetworkType3>,
    val exitCodes: Array<ResultCode2>,
    val type: ProbeType
) {
    /**
     * Sizes every array to count; pings start as NaN and the other slots as null until filled by
     * index.
     */
    constructor(time: Long, server: String, count: Int, type: ProbeType) : this(
        time, server,arrayOfNulls<String>(count),
        arrayOfNulls<String>(count), FloatArray(count) { Float.NaN },
        arrayOfNulls<RadioType>(count) as Array<RadioType>,
        arrayOfNulls<NetworkType3>(count) as Array<NetworkType3>,
        arrayOfNulls<ResultCode2>(count) as Array<ResultCode2>, type)
}
