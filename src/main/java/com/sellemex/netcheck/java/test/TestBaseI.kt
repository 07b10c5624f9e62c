package com.sellemex.netcheck.java.test

import androidx.lifecycle.MutableLiveData

import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI

interface TestBaseI<T: TestDataI> {

    val testType: SystemDefsI.EnTestType

    /**
     * Alias of testType; implementers only need to supply testType.
     */
    fun getType(): SystemDefsI.EnTestType {
        return testType
    }

    var liveDataUI: MutableLiveData<TestDataI>

    var liveDataIO: MutableLiveData<TestDataI>

    var networkTech: SystemDefsI.EnNetwTech

    var networkType: SystemDefsI.EnNetwType

    var startTime: Long

    // This start function also sets/calculates the values specific for the test
    fun startTest()

    fun stopTest()

    fun finishTest(testState: SystemDefsI.EnTestState)

    fun resetTestVariables()

    /**
     * Converts bytes over milliseconds to bits per second, e.g. 1,000,000 bytes in 2000 ms gives
     * 4,000,000. A time of zero yields Infinity or NaN rather than an exception.
     */
    fun calculateSpeed(bytes: Long, time: Long): Double {
        return bytes * 8000.0 / time
    }

    fun isRunning(): Boolean

    var testState: SystemDefsI.EnTestState

    /**
     * Alias of testState, kept so both names report the same state.
     */
    fun getStatus(): SystemDefsI.EnTestState {
        return testState
    }

    var testData: T

    /**
     * Alias of testData; it has the same initialization requirements.
     */
    fun getResult(): T {
        return testData
    }
}
