/*
 * Measures upload throughput by sending data with HTTP PUT requests to url and reading the
 * device's transmitted-byte counter. It supplies the PerformanceTest overrides. runTest submits
 * the uploads to executorService and taskStatusFinished reports whether they are done.
 * getCurrentTraffic gives byte counts, and getCurrentValues and getResultData build UploadData
 * from times and counts. runTest must run before taskStatusFinished, because future is set only
 * there.
 */
package com.sellemex.netcheck.java.test.performance

import android.content.Context
import android.net.TrafficStats
import androidx.lifecycle.MutableLiveData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestType
import com.sellemex.netcheck.java.system.SystemTools.getDataConnectionType
import com.sellemex.netcheck.java.system.SystemTools.nwTechnology
import java.io.InterruptedIOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Future

class UploadTest(
    override var liveDataUI: MutableLiveData<TestDataI>,
    override var liveDataIO: MutableLiveData<TestDataI>,
    private val mContext: Context,
    override val url: URL = URL("https://upload-host.example/1gb.bin")
)
    : PerformanceTest<UploadData>() {

    override val testType: EnTestType = EnTestType.UPLOAD
    override var testData: UploadData = UploadData()
    /**
     * Reading this before runTest has run throws UninitializedPropertyAccessException.
     */
    lateinit var future: Future<Unit>



    override fun getResultData( testState: EnTestState, timeStart:Long, timeEnd:Long,
                                url: String,
                                trafficStart: Long, trafficEnd: Long,
                                bestValue: Double?):UploadData{
        // Get actual network technology
        networkTech = nwTechnology(mContext)
        networkType = getDataConnectionType(mContext)


        return UploadData(testState=testState, networkTech=networkTech, networkType=networkType,
            timeStart=timeStart, timeEnd=timeEnd, url = url
            , trafficStart=trafficStart, trafficEnd=trafficEnd, bestValue = bestValue )
    }

    override fun getCurrentTraffic(): Long {
        // Counts bytes sent by every app and interface on the device, so other traffic during the
        // test is included.
        return TrafficStats.getTotalTxBytes()
    }

    override fun runTest() {
        // Submits three uploads and overwrites future each time, so future ends up tracking only
        // the third.
        repeat(3) {

            // payload
            this.future = executorService.submit<Unit> {
                val huc = url.openConnection() as HttpURLConnection
                try {
                    // 1000 writes of 65,536 bytes send 65,536,000 bytes per request.
                    val chunkSize = 1024 * 64
                    val bytes = ByteArray(chunkSize)
                    huc.doOutput = true
                    huc.allowUserInteraction = false
                    huc.useCaches = false
                    // Chunked mode sends the body as it is written and does not buffer all of it
                    // to compute a length.
                    huc.setChunkedStreamingMode(chunkSize)
                    huc.requestMethod = "PUT"
                    val outstream: OutputStream = huc.outputStream

                    with(outstream) {
                        repeat(1000) {
                            // stopTest interrupts the task (shutdownNow): the transfer ends with the test.
                            if (Thread.currentThread().isInterrupted) throw InterruptedIOException()
                            write(bytes, 0, bytes.size)
                        }
                        flush()
                        close()
                    }
                    // The closed stream ends the request body; the response ends the request.
                    huc.responseCode
                    huc.disconnect()

                } catch (ex: Exception) {
                    huc.disconnect()
                }

            }
        }


    }

    override fun taskStatusFinished(): Boolean {
        // True once the third task completes, fails or is cancelled; the first two are not
        // checked.
        return this.future.isDone

    }


    override fun getCurrentValues(timeStart: Long, timeEnd: Long, trafficStart: Long,
                                  trafficEnd:Long): UploadData {
        // Interim snapshot that holds only times and traffic; other fields keep UploadData's
        // defaults.
        return UploadData(timeStart=timeStart, timeEnd=timeEnd, trafficStart=trafficStart,
        trafficEnd=trafficEnd)
    }

}
