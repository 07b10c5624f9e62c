/*
 * Measures upload throughput by sending a PUT body of fixed size on a single worker thread.
 * Meanwhile a CountDownTimer reads the device-wide transmitted byte counter every interval and
 * records kbit/s values. The test ends once, through onTestFinished, on whichever comes first: the
 * upload finishing or failing, the timer finishing, or the sample count reaching maxSamples. It
 * then stops the worker and timer, packs the measurement into the data-layer PerformanceData and
 * hands it to endTest. start must set the baseline counters before any tick, and speeds,
 * startBytes and startTime are shared between the timer callbacks and the upload thread.
 */
package de.lanremex

import android.net.TrafficStats
import android.os.CountDownTimer
import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownServiceException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.ceil

class UploadTest2 (
    private val url: String,
    private val endTest: (TransferDirection, de.garrotec.data.impl.PerformanceData) -> Unit,
    private val durationMs: Long,
    private val uploadSizeMb: Short,
    private val intervalMs: Long,
    private val connectTimeout: Int,
    private val readTimeout: Int
) {
    private var tag: String = "UploadTest"
    /**
     * Created once and reused; stop cancels it so a later start can run it again.
     */
    private var timer: CountDownTimer = createTimer()
    /**
     * shutdownNow in stop makes this unusable, which is why start recreates it.
     */
    private var executor: ExecutorService = Executors.newFixedThreadPool(1)
    private var measurement: PerformanceData = PerformanceData(TransferDirection.UPLOAD)
    /**
     * Byte counter at the previous tick: -1 before start, and 0 once the sample limit is hit,
     * which keeps stop from adding a final sample.
     */
    private var startBytes: Long = -1
    private var startTime: Long = System.currentTimeMillis()
    private var speeds: ArrayList<Int> = ArrayList()
    private var running: Boolean = false
    /**
     * The Long division truncates before ceil, so 10000 ms with 3000 ms intervals gives 3.
     */
    private val maxSamples = ceil((durationMs / intervalMs).toDouble()).toInt()

    private fun createTimer() : CountDownTimer {
        // onFinish ends the test as TIMEOUT once durationMs has elapsed.
        return object : CountDownTimer(durationMs, intervalMs) {
            override fun onFinish() {
                onTestFinished(ResultCode.TIMEOUT)
            }

            override fun onTick(millisUntilFinished: Long) {
                val actualUploadsize = TrafficStats.getTotalTxBytes() - measurement.startData
                val maxUploadSize = uploadSizeMb * 1000*1000
                if(actualUploadsize > maxUploadSize) {
                    Log2.debug(tag, "Test stopped from CountDownTimer")
                }
                val bytes = TrafficStats.getTotalTxBytes()
                // Resetting startTime each tick lets stop measure only the partial interval after
                // the last tick.
                startTime = System.currentTimeMillis()
                Log2.debug(tag, "Upload for $intervalMs ms: ${bytes - measurement.startData}")
                // The delta since the previous tick is divided by the nominal interval rather than
                // the measured time, and it includes traffic from every app.
                calculateSpeed(bytes - startBytes, intervalMs)
                startBytes = bytes
            }
        }
    }

    /**
     * Writes 1000 times factor blocks of 1024 bytes, so 5 MB gives 5,120,000 bytes; only HTTP 200
     * counts as SUCCESS, and any other code as ERROR.
     */
    private fun runUpload() {
        var conn: HttpURLConnection? = null
        try {
            val uploadUrl = URL(url)
            conn = uploadUrl.openConnection() as HttpURLConnection

            val buffer = ByteArray(1024)

            conn.doOutput = true
            conn.doInput = false
            conn.allowUserInteraction = false
            conn.useCaches = false
            conn.requestMethod = "PUT"
            conn.connectTimeout = connectTimeout
            conn.readTimeout = readTimeout

            conn.outputStream.use { outputStream ->
                measurement.testStarted = System.currentTimeMillis()
                // sizes above 20 MB are capped at 1 MB
                val factor = if (uploadSizeMb > 20) 1 else uploadSizeMb.toInt()
                for (index in 0 until 1000*factor) {
                    // Lets shutdownNow abort between writes; the resulting exception lands in the
                    // IOException branch, where onTestFinished returns early because the test
                    // already ended.
                    if (Thread.currentThread().isInterrupted) throw InterruptedIOException()
                    outputStream.write(buffer, 0, 1024)
                }
                outputStream.flush()
            }
            // Reading the code waits for the server reply after the whole body was sent.
            measurement.responseCode = conn.responseCode
            Log2.debug(tag, "Response code ${measurement.responseCode}")
            conn.disconnect()
            if(measurement.responseCode == HttpURLConnection.HTTP_OK) {
                onTestFinished(ResultCode.SUCCESS)
            } else
                onTestFinished(ResultCode.ERROR)
        } catch (e: MalformedURLException) {
            if (conn != null)
                measurement.responseCode = conn.responseCode
            conn?.disconnect()  // make sure connection is always closed
            onTestFinished(ResultCode.URL_ERROR)
        } catch (e: SocketTimeoutException) {
            readResponseCode(conn)
            conn?.disconnect()
            onTestFinished(ResultCode.TIMEOUT)
        } catch (e: UnknownServiceException) {
            readResponseCode(conn)
            conn?.disconnect()
            onTestFinished(ResultCode.USE_ERROR)
        } catch (e: IOException) {
            readResponseCode(conn)
            conn?.disconnect()
            onTestFinished(ResultCode.IO_ERROR)
        } catch (e: Exception) {
            readResponseCode(conn)
            conn?.disconnect()  // make sure connection is always closed
            Log2.warning(tag, "Exception raised: ${e.localizedMessage}")
            onTestFinished(ResultCode.ERROR)
        }
    }

    /**
     * Swallows the IOException so cleanup continues; responseCode then keeps its earlier value.
     */
    private fun readResponseCode(conn: HttpURLConnection?) {
        if (conn == null) return
        try {
            measurement.responseCode = conn.responseCode
        } catch (e: IOException) {
            Log2.debug(tag, "No response code: ${e.localizedMessage}")
        }
    }

    private fun startUpload() {
        val uploadFuture = Callable {
            runUpload()
        }
        executor.submit(uploadFuture)
    }

    /**
     * Order matters: fresh measurement and byte baselines first, then the upload, then the timer,
     * so the first tick measures from the counter at start.
     */
    fun start() {
        if (executor.isShutdown)     // if shutdown is called recreate executor
            executor = Executors.newFixedThreadPool(1)
        measurement = PerformanceData(TransferDirection.UPLOAD)
        measurement.network = DeviceInfo2.getDataConnectionType()
        this.running = true
        measurement.testInitiated = System.currentTimeMillis()
        measurement.startData = TrafficStats.getTotalTxBytes()
        speeds = ArrayList<Int>()
        startBytes = measurement.startData
        startTime = System.currentTimeMillis()
        startUpload()
        timer.start()
    }

    /**
     * When ticks produced fewer than maxSamples values, a final sample covers the time since the
     * last tick; calculateSpeed drops it if that exceeds intervalMs.
     */
    fun stop() {
        executor.shutdownNow()
        timer.cancel()
        this.running = false
        if(startBytes > 0 && speeds.size < maxSamples) {
            calculateSpeed(TrafficStats.getTotalTxBytes() - startBytes,
                System.currentTimeMillis() - startTime)
        }
    }

    fun onTestFinished(testResult: ResultCode) {
        // Only the first end counts: an upload still running after a timeout ends the test again.
        synchronized(this) {
            if (!running || Thread.currentThread().isInterrupted) return
            running = false
        }
        // Stopping first ensures no tick adds to speeds while the result is assembled.
        stop()
        // stop() interrupts the upload thread, also when that thread ends the test itself; the
        // sample taken in endTest must not run interrupted.
        Thread.interrupted()
        measurement.testEnded = System.currentTimeMillis()
        measurement.endData = TrafficStats.getTotalTxBytes()
        // Copies speeds into an IntArray so the result no longer shares the list.
        val perfData = de.garrotec.data.impl.PerformanceData(
            measurement.testType, testResult, measurement.network,
            measurement.testInitiated, measurement.testStarted, measurement.testEnded,
            measurement.startData, measurement.endData, speeds.toIntArray(),
            NetCheckController.ref().performanceTestTime, measurement.responseCode )
        endTest(measurement.testType, perfData)
        // A fresh measurement keeps a late call from reusing the finished one's values.
        measurement = PerformanceData(TransferDirection.UPLOAD)
        Log2.debug(tag, "Data flow: $speeds")
    }

    /**
     * Rejects extreme counters and times outside 1..intervalMs. Once speeds is full, it ends the
     * test as TIMEOUT instead. Example: 1,280,000 bytes over 1000 ms gives 10,240,000 bit/s,
     * stored as 10000 kbit/s.
     */
    private fun calculateSpeed(byteCount: Long, sampleTimeMs: Long) {
        if(Long.MIN_VALUE == byteCount || Long.MAX_VALUE == byteCount ||
            0 >= sampleTimeMs || sampleTimeMs > intervalMs ) {
            Log2.debug(tag, "calculateSpeedOnTick - Exited on fist check!")
            return
        }
        if(speeds.size >= maxSamples) {
            Log2.debug(tag, "calculateSpeedOnTick - Exited on second check!")
            startBytes = 0
            onTestFinished(ResultCode.TIMEOUT)
            return
        }
        val bitsPerSec = 8.0 * byteCount / (sampleTimeMs/1000.0)
        val kBitsPerSec = bitsPerSec / 1024
        val kBitsPerSecRounded= Math.rint(kBitsPerSec).toInt()
        Log2.debug(tag, "calculateSpeedOnTick - calculated speed = $kBitsPerSecRounded")
        speeds.add(kBitsPerSecRounded)
    }

    fun isRunning() = running
}
