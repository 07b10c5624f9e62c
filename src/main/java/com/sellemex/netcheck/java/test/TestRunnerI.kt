/*
 * Lifecycle contract for a test runner: start, stop, finish and a running check.
 */
package com.sellemex.netcheck.java.test

interface TestRunnerI {
    fun startTest()

    fun stopTest()

    fun isRunning(): Boolean

    fun finishTest()
}
