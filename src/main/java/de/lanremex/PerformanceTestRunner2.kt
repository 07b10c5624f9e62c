/*
 * Runs a download test and then an upload test, one after the other. startTest sets the running
 * flag and starts the download. Each test reports through onTestFinished, which by default calls
 * finishTest. finishTest adds the result to PerformanceTest.pendingResults. After the download it
 * starts the upload; after the upload it clears the flag and triggers a performance sample. Both
 * tests are built once, when the object is first used, so they keep the URLs, durations and
 * timeouts the controller had at that moment.
 */
package de.lanremex

import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.PerformanceData as PerformanceResult

object PerformanceTestRunner2 {

    /**
     * Set by startTest and cleared only when a test other than the download finishes.
     */
    var running = false

    lateinit var downloadTest: DownloadTest2
    lateinit var uploadTest: UploadTest2

    /**
     * This initializer must stay above the init block, because properties are initialized in order
     * and the tests receive this value while they are constructed. Assigning a new lambda later
     * does not reach tests that were already built.
     */
    var onTestFinished: (TransferDirection, PerformanceResult) -> Unit = { t, r ->
        finishTest(t, r)
    }

    /**
     * The flag closes the gap between the end of the download and the start of the upload, when
     * neither test may report itself as running.
     */
    val isRunning: Boolean get() {
        Log2.debug("PerformanceTestRunner",
            "isRunning() - ${running || downloadTest.isRunning() || uploadTest.isRunning()}")

        return running || downloadTest.isRunning() || uploadTest.isRunning() }

    init {
        downloadTest = DownloadTest2(
            url = NetCheckController.ref().downloadURL,
            endTest = onTestFinished,
            durationMillis = NetCheckController.ref().performanceDurationMs,
            tickIntervalMillis = 100L,
            connectTimeout = NetCheckController.ref().connectTimeoutMs,
            readTimeout = NetCheckController.ref().readTimeoutMs)

        uploadTest = UploadTest2(
            url = NetCheckController.ref().uploadURL,
            endTest = onTestFinished,
            durationMs = NetCheckController.ref().performanceDurationMs,
            uploadSizeMb = NetCheckController.ref().uploadSizeMb,
            intervalMs = 100L,
            connectTimeout = NetCheckController.ref().connectTimeoutMs,
            readTimeout = NetCheckController.ref().readTimeoutMs)

    }

    /*
     * Called when either the download or the upload test has ended. Stores the results, starts the
     * upload test after the download test and otherwise ends the run and triggers a performance sample.
     */
    fun finishTest(type: TransferDirection, results: PerformanceResult) {
        Log2.debug("PerformanceTestRunner", "finishTest() called by $type test")

        PerformanceTest.pendingResults.add(results)

        // A finished download leads straight into the upload. Any other direction ends the run.
        if (type == TransferDirection.DOWNLOAD) {
            uploadTest.start()
        } else {
            running = false
            NetCheckController.ref().trySample(System.currentTimeMillis(), Constants2.TriggerType.PERFORMANCE)
        }
    }

    /**
     * Execute a performance test
     */
    fun startTest() {
        Log2.debug("PerformanceTestRunner", "startTest() method called")

        // Returns without doing anything while a run is still active, so two runs never overlap.
        if (isRunning) return

        running = true
        downloadTest.startTest()
    }

}
