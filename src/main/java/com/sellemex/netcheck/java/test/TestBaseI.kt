package com.sellemex.netcheck.java.test

import androidx.lifecycle.MutableLiveData

import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI

interface TestBaseI<T: TestDataI> {

    fun getTestType(): SystemDefsI.EnTestType

    /**
     * Alias of getTestType; implementers only need to supply getTestType.
     */
    fun getType(): SystemDefsI.EnTestType {
        return getTestType()
    }

    fun getLiveDataUI(): MutableLiveData<TestDataI>

    fun setLiveDataUI(dataUI: MutableLiveData<TestDataI>)

    fun getLiveDataIO(): MutableLiveData<TestDataI>

    fun setLiveDataIO(dataIO: MutableLiveData<TestDataI>)

    fun getNetworkTech(): SystemDefsI.EnNetwTech

    fun setNetworkTech(nwTech: SystemDefsI.EnNetwTech)

    fun getNetworkType(): SystemDefsI.EnNetwType

    fun setNetworkType(nwType: SystemDefsI.EnNetwType)

    fun getStartTime(): Long

    fun setStartTime(time: Long)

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

    fun getTestState(): SystemDefsI.EnTestState

    /**
     * Alias of getTestState, kept so both names report the same state.
     */
    fun getStatus(): SystemDefsI.EnTestState {
        return getTestState()
    }

    fun setTestState(testState: SystemDefsI.EnTestState)

    fun getTestData(): T

    /**
     * Alias of getTestData; it has the same initialization requirements.
     */
    fun getResult(): T {
        return getTestData()
    }

    fun setTestData(testData: T)
}
