/*
 * Controls a test run: start it, stop it as finished or not, query it, start its runner.
 */
package com.sellemex.netcheck.java.test

interface TestCtrlI {
    fun startTest()

    fun stopTest(finished: Boolean)

    fun isTestRunning(): Boolean

    fun startTestRunner()
}
