/*
 * Holds the measurements of one transfer test: direction, result code, network, three timestamps,
 * the data counters at start and end, and the response code. The short constructor builds an empty
 * record whose fields are filled in later. equals, hashCode and toString all cover the same nine
 * properties, so a record is equal to another only when every field matches.
 */
package de.lanremex

class PerformanceData(val testType: TransferDirection,
                      var testResult: ResultCode,
                      var network: NetworkType3,
                      var testInitiated: Long,
                      var testStarted: Long,
                      var testEnded: Long,
                      var startData: Long,
                      var endData: Long,
                      var responseCode: Int) {

    /**
     * Every field not yet measured gets the MIN_VALUE of its type as a marker for "not set", while
     * testInitiated is stamped with the time the record is created.
     */
    constructor(testType: TransferDirection) : this(
        testType = testType,
        testResult = ResultCode.UNKNOWN,
        network = NetworkType3.UNKNOWN,
        testInitiated = System.currentTimeMillis(),
        testStarted = Long.MIN_VALUE,
        testEnded = Long.MIN_VALUE,
        startData = Long.MIN_VALUE,
        endData = Long.MIN_VALUE,
        responseCode = Int.MIN_VALUE)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerformanceData) return false

        if (testType != other.testType) return false
        if (testResult != other.testResult) return false
        if (network != other.network) return false
        if (testInitiated != other.testInitiated) return false
        if (testStarted != other.testStarted) return false
        if (testEnded != other.testEnded) return false
        if (startData != other.startData) return false
        if (endData != other.endData) return false
        if (responseCode != other.responseCode) return false

        return true
    }

    /**
     * All fields but testType are var and feed the hash, so changing one after the record is
     * placed in a hash-based collection moves it to another bucket; responseCode is already an Int
     * and is added as it is.
     */
    override fun hashCode(): Int {
        var result = testType.hashCode()
        result = 31 * result + testResult.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + testInitiated.hashCode()
        result = 31 * result + testStarted.hashCode()
        result = 31 * result + testEnded.hashCode()
        result = 31 * result + startData.hashCode()
        result = 31 * result + endData.hashCode()
        result = 31 * result + responseCode
        return result
    }

    override fun toString(): String {
        return "PerformanceData(testType=$testType, testResult=$testResult, network=$network, testInitiated=$testInitiated, testStarted=$testStarted, testEnded=$testEnded, startData=$startData, endData=$endData, responseCode=$responseCode)"
    }

}
