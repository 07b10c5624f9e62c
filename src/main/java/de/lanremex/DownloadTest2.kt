package de.lanremex

import android.net.TrafficStats
import android.os.CountDownTimer
import de.garrotec.data.impl.PerformanceData as PerformanceResult
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownServiceException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.math.ceil

/**
 * Measures download throughput by streaming the URL on one worker thread while a CountDownTimer
 * samples the device-wide received-byte counter each tick. endTest receives the outcome from
 * finishTest.
 */
class DownloadTest2 {

    private val url: String
    private val endTest: (TransferDirection, PerformanceResult) -> Unit
    private val connectTimeoutMs : Int
    private val readTimeoutMs : Int
    private val durationMillis: Long
    private val tickIntervalMillis: Long
    private val maxSamples: Int

    private var timer: CountDownTimer
    private var executor = Executors.newFixedThreadPool(1)
    private var currentResult = PerformanceData(TransferDirection.DOWNLOAD)
    private var running: Boolean = false
    private val logTag = "DownloadTest"
    private var startRxBytes = -1L
    private var startTime     = System.currentTimeMillis()
    private var samples = mutableListOf<Int>()

    constructor (url: String, endTest: (TransferDirection, PerformanceResult) -> Unit, durationMillis: Long,
                 tickIntervalMillis: Long, connectTimeout: Int, readTimeout: Int) {
        this.url = url
        this.endTest = endTest
        this.durationMillis = durationMillis
        this.tickIntervalMillis = tickIntervalMillis
        this.connectTimeoutMs = connectTimeout
        this.readTimeoutMs = readTimeout

        // Timer needs duration and tick interval, so it is created after them
        timer = createTimer()
        // Long division truncates before ceil, so 10000 ms over 1000 ms ticks gives 10 samples,
        // and 10500 over 1000 also gives 10.
        maxSamples = ceil((durationMillis / tickIntervalMillis).toDouble()).toInt()
    }

    private fun createTimer() : CountDownTimer {
        return object : CountDownTimer(durationMillis, tickIntervalMillis ) {
            override fun onFinish() {
                Log2.debug(logTag,"Download test timeout called from onFinish method!")
                finishTest(ResultCode.TIMEOUT)
            }

            override fun onTick(left: Long) {
                val now = TrafficStats.getTotalRxBytes()
                // Save sample and new start point
                startTime = System.currentTimeMillis()
                Log2.debug(logTag, "Downloaded for $tickIntervalMillis ms: ${now - currentResult.startData}")
                // Every tick is credited with the full tick interval, not the measured elapsed
                // time.
                addSample(now - startRxBytes, tickIntervalMillis)
                startRxBytes = now
            }
        }
    }

    fun stopTest2() {
        Log2.debug(logTag,"stopTest()")

        // The read loop polls isShutdown, so this call is what ends a download in progress.
        executor.shutdown()
        timer.cancel()
        running = false

        // Sample for last interval
        if (startRxBytes > 0 && samples.size<maxSamples) {
            val now = TrafficStats.getTotalRxBytes()
            addSample(now - startRxBytes, System.currentTimeMillis()-startTime)
        }
    }

    fun startTest() {
        // Create a new executor if the previous one was shutdown before
        if (executor.isShutdown) {
            // A shut-down executor rejects new tasks, so each run after a stop needs a fresh one.
            executor = Executors.newFixedThreadPool(1)
        }

        // Initialize current result first
        currentResult = PerformanceData(TransferDirection.DOWNLOAD)
        currentResult.network = DeviceInfo3.dataConnectionType()
        NetCheckController.getInstance().lastConnectionType = NetworkGate.toConnectionType(currentResult.network)
        running = true
        currentResult.testInitiated = System.currentTimeMillis()
        currentResult.startData = TrafficStats.getTotalRxBytes()

        // Reset samples
        samples = mutableListOf()
        // Baseline for the first tick's byte difference.
        startRxBytes = currentResult.startData
        startTime = System.currentTimeMillis()

        // Submit download process
        submitDownload()

        // Start timer
        timer.start()
    }

    private fun submitDownload() {
        // Submit a task
        val taskExecutor = executor
        // A task that a stop left behind must not end the next run.
        fun endUnlessStopped(result: ResultCode) {
            if (!taskExecutor.isShutdown) finishTest(result)
        }
        val downloadTask = Callable {
            var aborted = false
            var conn: HttpURLConnection? = null
            // MalformedURLException, SocketTimeoutException and UnknownServiceException all extend
            // IOException, so their catches must stay above the IOException one.
            try {
                val urlConn = URL(url)
                conn = urlConn.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.doOutput = false
                conn.connectTimeout = connectTimeoutMs
                conn.readTimeout = readTimeoutMs

                conn.inputStream.buffered(102400).use { inputStream ->
                    val buffer = ByteArray(65536)
                    currentResult.testStarted = System.currentTimeMillis()
                    // The data is discarded. Throughput comes only from TrafficStats, which counts
                    // all traffic the device receives, not just this connection.
                    while (inputStream.read(buffer) != -1) {
                        // Stop reading once the test has been stopped
                        if (taskExecutor.isShutdown) {
                            aborted = true
                            break
                        }
                    }
                }

                currentResult.responseCode = conn.responseCode

                conn.disconnect()

                // A stop during the read loop (the timeout) ends it here; that end was reported
                // already, so this ERROR is ignored.
                if (aborted || currentResult.responseCode != 200) {
                    endUnlessStopped(ResultCode.ERROR)
                } else {
                    endUnlessStopped(ResultCode.SUCCESS)
                }
            } catch (e: MalformedURLException) {
                // Invalid URL
                if (conn != null) {
                    currentResult.responseCode = conn.responseCode
                }

                conn?.disconnect()
                endUnlessStopped(ResultCode.URL_ERROR)
            } catch (e: SocketTimeoutException) {
                // Timeout while reading data
                readResponseCode(conn)

                conn?.disconnect()
                Log2.debug(logTag, "Socket timeout exception")
                endUnlessStopped(ResultCode.TIMEOUT)
            } catch (e: UnknownServiceException) {
                // Usage error
                if (conn != null) {
                    currentResult.responseCode = conn.responseCode
                }

                conn?.disconnect()
                endUnlessStopped(ResultCode.USE_ERROR)
            } catch (e: IOException) {
                // IO error
                readResponseCode(conn)

                conn?.disconnect()
                endUnlessStopped(ResultCode.IO_ERROR)
            } catch (e: Exception) {
                // Other error
                if (conn != null) {
                    currentResult.responseCode = conn.responseCode
                }

                conn?.disconnect()
                Log2.warning(logTag, "Exception raised: ${e.localizedMessage}")

                endUnlessStopped(ResultCode.ERROR)
            }
        }

        executor.submit(downloadTask)
    }

    fun finishTest(testResult: ResultCode) {
        // Only the first end counts: the read loop that a timeout stopped ends the test again.
        // The check and the reset are one step, as the timer and the read loop may end it at once.
        synchronized(this) {
            if (!running) return
            running = false
        }
        // First stop running tests
        stopTest2()

        // Notify of results
        currentResult.testEnded = System.currentTimeMillis()
        // endData minus startData gives the total bytes received over the whole run.
        currentResult.endData = TrafficStats.getTotalRxBytes()
        endTest(currentResult.testType, PerformanceResult(currentResult.testType, testResult, currentResult.network, currentResult.testInitiated, currentResult.testStarted, currentResult.testEnded, currentResult.startData, currentResult.endData, samples.toIntArray(), NetCheckController.getInstance().getPerformanceTestTime(), currentResult.responseCode))
        currentResult = PerformanceData(TransferDirection.DOWNLOAD)

        Log2.debug(logTag, "Data flow: $samples")
    }

    private fun readResponseCode(conn: HttpURLConnection?) {
        if (conn == null) return
        try {
            currentResult.responseCode = conn.responseCode
        } catch (ignored: IOException) {
            // No response was received
        }
    }

    private fun addSample(dataTransferred: Long, time: Long) {
        // Differences equal to Long.MAX_VALUE or Long.MIN_VALUE are dropped, as are intervals
        // outside (0, tickIntervalMillis].
        if (dataTransferred != Long.MAX_VALUE && dataTransferred != Long.MIN_VALUE && time > 0
            && time <= tickIntervalMillis) {
            // If all samples are collected, end the test
            if (samples.size >= maxSamples) {
                // Zero makes stopTest2 skip its last-interval sample.
                startRxBytes = 0
                finishTest(ResultCode.TIMEOUT)
                return
            } else {
                // Save new sample
                val bytesTransferred = dataTransferred.toDouble()
                // For example, 1,280,000 bytes in 1000 ms gives 1,280,000 * 8 / 1 / 1024 = 10000
                // kbps.
                val seconds = time / 1000.0 // convert millis to secs

                // Average transfer rate in kilobits per second
                val transferedInKbps = Math.rint(bytesTransferred * 8 / seconds / 1024).toInt()

                // Add sample
                samples.add(transferedInKbps)
            }
        }
    }

    fun isRunning(): Boolean {
        return running
    }

}
