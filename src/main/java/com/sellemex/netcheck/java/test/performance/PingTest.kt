/*
 * Measures round-trip latency by running the system ping binary against the download host up to
 * five times and publishing progress and results through two LiveData objects. startTest resets
 * state, starts a five-second CountDownTimer and launches a coroutine on the IO dispatcher. For
 * each ping, the coroutine starts one child process, parses its output into a PingResult and
 * appends it to pingsArray. Each timer tick publishes a snapshot that reveals one ping not yet
 * shown. When the timer finishes, the test ends as SUCCESS if any ping was kept and as TIMEOUT
 * otherwise. The coroutine and the timer callbacks share pingsArray, so adds, scans and copies
 * lock on it.
 */
package com.sellemex.netcheck.java.test.performance

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.FAILED
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.ONGOING
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.SUCCESS
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.TIMEOUT
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestType
import com.sellemex.netcheck.java.system.SystemTools.getDataConnectionType
import com.sellemex.netcheck.java.system.SystemTools.nwTechnology
import com.sellemex.netcheck.java.test.TestBaseI
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.text.RegexOption.IGNORE_CASE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PingTest(override var liveDataUI: MutableLiveData<TestDataI>,
               override var liveDataIO: MutableLiveData<TestDataI>,
               private val mContext:Context
) : TestBaseI<PingData> {

    /**
     * The coroutine handle is assigned only after launch returns, so the loop in pingFiveTimes may
     * briefly see null.
     */
    private var job: Job?=null

    override val testType: EnTestType = EnTestType.PING
    override var testState: EnTestState = EnTestState.INACTIVE

    override var startTime:Long = 0
    override var testData: PingData = PingData()
    override var networkTech : EnNetwTech = EnNetwTech.UNKNOWN
    override var networkType : EnNetwType = EnNetwType.UNKNOWN


    /**
     * Built once at construction and restarted by every resetTestVariables call; its callbacks
     * read pingsArray only when they fire.
     */
    private val countdown:CountDownTimer = createPingCountdown()
    private val pingsArray=ArrayList<PingResult>()
    private var latestPing:PingResult?=null
    // Send a ping test package to the download server. max execution time of ping command is 4 seconds
    private val pingCommand="/system/bin/ping -c 1 -w 4 " + "https://download-host.example".removePrefix("https://")


    /**  Functions    */
    override fun resetTestVariables(){
        this.startTime = System.currentTimeMillis()
        this.testState = ONGOING
        pingsArray.clear()
        // Starting the timer here makes the five-second limit count from the test start, not from
        // the first ping.
        countdown.start()
    }

    override fun startTest(){
        this.resetTestVariables()
        // Observers get an ONGOING state before the first timer tick and before any ping returns.
        liveDataUI.postValue(getResultData(ONGOING))
        startPinging()
    }

    override fun stopTest() {
        // Cancelling the job does not stop a ping process that is already blocking its thread;
        // pingFiveTimes then drops that output because the job is no longer active.
        this.job?.cancel()
        countdown.cancel()
        testState=EnTestState.INACTIVE
    }

    override fun finishTest(testState: EnTestState){
        stopTest()
        testData=getResultData(testState)
        liveDataUI.postValue(testData)
        liveDataIO.postValue(testData)
    }

    override fun isRunning():Boolean{
        return testState == ONGOING
    }

    // finish ping test, if it takes more than 5 seconds (after send)
    private fun createPingCountdown():CountDownTimer{
        return object: CountDownTimer(5000,1000){
            override fun onTick(millisUntilFinished: Long) {
                // refresh UI on each tick
                liveDataUI.postValue(getResultData(ONGOING))
            }

            override fun onFinish() {
                // After five seconds, at least one kept ping gives SUCCESS and none gives TIMEOUT.
                if (pingsArray.size>0){
                    finishTest(SUCCESS)
                }
                else{
                    finishTest(TIMEOUT)
                }
            }
        }
    }

    private fun startPinging() {
        // Uses the IO dispatcher because each ping blocks its thread on the child process for up
        // to about four seconds.
        job= CoroutineScope(Dispatchers.IO).launch {

            try {
                pingFiveTimes()
            }
            catch (er: IOException) {
                finishTest(FAILED)
            }

        }
    }

    private fun pingFiveTimes(){
        var buffer:StringBuffer
        // A null job counts as running because launch may not have returned yet.
        while (pingsArray.size < 5 && (this.job == null || this.job?.isActive == true))  {

            buffer = pingServer()
            // A ping that returns after cancellation is discarded, so a stopped test is not
            // changed.
            if (this.job?.isActive == true){
                addPingToArray(buffer)
            }

        }
    }

    private fun addPingToArray(string: StringBuffer) {
        var result=extractPing(string.toString())
        // Keeps values up to 5000 ms and NaN; a 6000 ms reading is dropped and the loop pings
        // again.
        if (result.ping.isNaN() || result.ping<=5000) {
            synchronized(pingsArray) { pingsArray.add(result) }
        }
    }


    private fun pingServer():StringBuffer {
        // Reads until the process closes its stdout, so the call returns only after ping exits.
        val p1 = Runtime.getRuntime().exec(pingCommand)
        val input = BufferedReader(InputStreamReader(p1.inputStream))
        var charsRead: Int
        val buffer = CharArray(4096)
        val output = StringBuffer()
        try {
            while (input.read(buffer).also { charsRead = it } > 0) {
                output.append(buffer, 0, charsRead)
            }
        } finally {
            input.close()
            p1.errorStream.close()
            p1.outputStream.close()
            p1.destroy()
        }
        return output
    }

    private fun extractPing(pingResult: String): PingResult {
        val packetLossRegex = Regex(pattern = """100%\s?packet\s?loss""", option = IGNORE_CASE)
        val pingTimeRegex = Regex(pattern = """time\s?=\s?([0-9]+.[0-9]*)\s?ms""", option = IGNORE_CASE)

        if (pingResult.isEmpty()) {
            return PingResult(status = FAILED)
        }

        // A 100% packet loss summary means the single probe got no reply.
        if (packetLossRegex.find(pingResult) != null) {
            return PingResult(status = TIMEOUT)
        }

        val match = pingTimeRegex.find(pingResult)
            ?: return PingResult(status = FAILED) //The pingResult is not formatted correctly!

        // For output containing "time=23.4 ms" the group is "23.4", which gives 23.4 with status
        // SUCCESS; a group that does not parse gives NaN.
        val pingValue = match.destructured.component1().toDoubleOrNull() ?: Double.NaN
            return PingResult(ping = pingValue, status = SUCCESS)


    }

    private fun getUnShownPing():PingResult? {
        // Returns the earliest kept ping that is not yet shown and marks it shown, so each
        // snapshot reveals at most one new ping; returns null if none is waiting.
        synchronized(pingsArray) {
            var i:Int = -1
            for (ping in pingsArray){
                if (ping.shown == false) {
                    i=pingsArray.indexOf(ping)
                    break
                }
            }
            if (i==-1){return null}
            pingsArray[i].shown=true
            return pingsArray[i]
        }
    }



    /**
     * Also refreshes the networkTech and networkType fields; the ping list is copied under the
     * lock so the snapshot cannot change while the coroutine adds to it.
     */
    private fun getResultData( testState: EnTestState):PingData{
        // Get actual network technology
        networkTech = nwTechnology(mContext)
        networkType = getDataConnectionType(mContext)

        latestPing = getUnShownPing() ?: PingResult(status = ONGOING)


        return PingData(testResult=testState,
            networkTech=networkTech, networkType=networkType,
            timeStart=startTime, timeEnd= System.currentTimeMillis(),
            url=this.testType.getFirstURL(),
            latestPing = latestPing,
            pingsArray = synchronized(pingsArray) { ArrayList(pingsArray) })
    }





}
