package de.lanremex

data class NCdataLatency (
    val time: Long,
    val server: String,
    val serverip4 : Array<String>,
    val serverip6 : Array<String>,
    val ping: FloatArray,
    val technology: Array<RadioType>,
    val connection: Array<NetworkType3>,
    val exitCode: Array<ResultCode2>,
    val type: ProbeType
) {
    /**
     * Creates count empty slots: pings are NaN, while the object arrays hold nulls despite their
     * non-null types, so each slot must be filled before it is read.
     */
    constructor(time: Long, server: String, count: Int, type: ProbeType) : this(
        time, server,arrayOfNulls<String>(count) as Array<String>,
        arrayOfNulls<String>(count) as Array<String>, FloatArray(count) { Float.NaN },
        arrayOfNulls<RadioType>(count) as Array<RadioType>,
        arrayOfNulls<NetworkType3>(count) as Array<NetworkType3>,
        arrayOfNulls<ResultCode2>(count) as Array<ResultCode2>, type)
}
