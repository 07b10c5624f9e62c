/*
 * Measures download throughput on top of PerformanceTest. runTest submits three GET tasks to the
 * shared pool. Each task reads the response body until end of stream or interruption and discards
 * the bytes. Throughput comes only from device-wide received bytes in TrafficStats. The base
 * countdown calls runTest again once the last submitted task is done, and getResultData captures
 * the current network technology and type into each DownloadData.
 */
package com.sellemex.netcheck.java.test.performance

import android.content.Context
import android.net.TrafficStats

import androidx.lifecycle.MutableLiveData

import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools

import java.io.BufferedInputStream
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Future

class DownloadTest(override var liveDataUI : MutableLiveData<TestDataI>,
                   override var liveDataIO : MutableLiveData<TestDataI>,
                   private val mContext: Context,
                   override val url : URL = URL("https://speedtest-download.example/1G")) : PerformanceTest<DownloadData>()
{

    override val testType: SystemDefsI.EnTestType
        get() = SystemDefsI.EnTestType.DOWNLOAD

    override var testData = DownloadData()

    /**
     * Only the last of the three submitted tasks is kept, so taskStatusFinished reports on that
     * one alone.
     */
    lateinit var future : Future<*>

    override fun getResultData(testState: SystemDefsI.EnTestState, timeStart: Long,
                               timeEnd: Long, url: String, trafficStart: Long, trafficEnd: Long, bestValue: Double?) : DownloadData
    {
        // These assignments update the base class fields as a side effect of building each result.
        networkTech = SystemTools.nwTechnology(mContext)
        networkType = SystemTools.getDataConnectionType(mContext)
        return DownloadData(testState, networkTech, networkType, timeStart = timeStart, timeEnd = timeEnd,
            url = url, trafficStart = trafficStart,  trafficEnd = trafficEnd, bestValue = bestValue
        )
    }

    override fun getCurrentValues(
        timeStart: Long,
        timeEnd: Long,
        trafficStart: Long,
        trafficEnd: Long
    ): DownloadData {
        return DownloadData(timeStart = timeStart, timeEnd = timeEnd, trafficStart = trafficStart,
            trafficEnd = trafficEnd)
    }

    override fun getCurrentTraffic(): Long {
        // This counts every app on the device, unlike the per-uid count used for browsing.
        return TrafficStats.getTotalRxBytes()
    }

    override fun taskStatusFinished(): Boolean {
        return future.isDone
    }

    override fun runTest() {

        // Three concurrent downloads, matching the three threads of the base class pool.
        for (i in 0..2) {
            future = executorService.submit(Callable {
                val connection: HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {

                    try {
                        requestMethod = "GET"
                        doOutput = false
                        setChunkedStreamingMode(102400)
                        connect()

                        val bis =  BufferedInputStream(inputStream, 102400)
                        val buffer = ByteArray(65536)
                        // The body is never stored; only the received-byte counter reflects the
                        // transfer.
                        while ((bis.read(buffer)) != -1) {
                            // stopTest interrupts the task (shutdownNow): the transfer ends with the test.
                            if (Thread.currentThread().isInterrupted) throw InterruptedIOException()
                        }
                    } catch (e: Exception) {
                        // Every exception, including the interrupt above, is swallowed here, so
                        // the future still completes normally.
                        disconnect()
                    }
                }
            })
        }
    }
}
