/*
 * Runs a chain of network tests for a fragment: upload first, then download, then ping. When ping
 * ends, it stops all tests, posts the results to a server, saves them to the local database and
 * returns to the result page. The three tests share two LiveData channels. Values on liveDataUI
 * are forwarded to the fragment's UI update methods. Values on liveDataIO drive the sequence: each
 * test starts the next once its result is no longer ONGOING. Results build up in the fragment view
 * model's allTestResultData, which startTest resets.
 */
package testrunner

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.json.JSONDevice
import com.sellemex.netcheck.java.json.JSONUploadService
import com.sellemex.netcheck.java.sqliteDB.repositories.PerformanceTestRepository
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestType
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler
import com.sellemex.netcheck.java.test.performance.DownloadTest
import com.sellemex.netcheck.java.test.performance.PingTest
import com.sellemex.netcheck.java.test.performance.UploadTest
import fragments.performance.PerformanceFragment
import java.util.concurrent.TimeUnit

class PerformanceTestRunner(private val performanceFragment: PerformanceFragment) {

    /**
     * Fields
     */

    lateinit var mContext: Context
    /**
     * Wall-clock start of a run in milliseconds, sent with the server upload; it stays 0 until
     * startTest is called.
     */
    private var startTime: Long = 0
    private var testType: EnTestType? = null

    /**
     * Shared by all three tests; only the UI handlers read it.
     */
    var liveDataUI : MutableLiveData<TestDataI> = MutableLiveData()
    /**
     * Shared by all three tests; its non-ONGOING values are what advance the test chain.
     */
    var liveDataIO : MutableLiveData<TestDataI> = MutableLiveData()


    /**
     * Test instances
     */
    private var pingTest = PingTest(liveDataUI,liveDataIO,performanceFragment.requireContext())
    private var downloadTest = DownloadTest(liveDataUI,liveDataIO,performanceFragment.requireContext())
    private var uploadTest = UploadTest(liveDataUI,liveDataIO,performanceFragment.requireContext())



    private val testRepository =
        PerformanceTestRepository(performanceFragment.requireContext())


    /**
     * Constructor
     */
    init {
        tryToAcquireContext()
        // Both observers are bound to the fragment's viewLifecycleOwner, so the fragment must have
        // a view when this runner is built, and delivery stops when that view is destroyed.
        this.observeLiveDataUI()
        this.observeLiveDataIO()
    }


    private fun tryToAcquireContext() {

        // The elvis return leaves mContext uninitialized when no context is available, so mContext
        // may only be read after this call has succeeded.
        mContext = SystemTools.safelyRequireContext(this.performanceFragment) ?: return
    }


    fun isRunning () : Boolean {
        // True while any one of the three tests reports running.
        return pingTest.isRunning() || downloadTest.isRunning() || uploadTest.isRunning()
    }


//  +++++++++++++++++++++++++++++++++++++++++++++++++++ Live Data ++++++++++++++++++++++++++++++++++++++++++++++++++++
    /**
     * Live Data related
     */
    private fun observeLiveDataUI() {

        // Dispatch a call to the main "testTypeName result UI update handler" in order to try to post this result
        this.liveDataUI.observe(performanceFragment.viewLifecycleOwner, { testResultI ->

            when (testResultI.testType) {
                // A type other than PING, DOWNLOAD or UPLOAD falls to the else branch and is cast
                // to PingData, which throws if the value is not ping data.
                EnTestType.PING -> this.handlePingUI(testResultI as PingData)
                EnTestType.DOWNLOAD -> this.handleDownloadUI(testResultI as DownloadData)
                EnTestType.UPLOAD -> this.handleUploadUI(testResultI as UploadData)
                else -> this.handlePingUI(testResultI as PingData)
            }

        })

    }
    private fun observeLiveDataIO() {

        // Dispatch a call to the main "testTypeName result UI update handler" in order to try to post this result
        this.liveDataIO.observe(performanceFragment.viewLifecycleOwner, { testResultI ->

            when (testResultI.testType) {
                EnTestType.PING -> this.handlePingIO(testResultI as PingData)
                EnTestType.DOWNLOAD -> this.handleDownloadIO(testResultI as DownloadData)
                EnTestType.UPLOAD -> this.handleUploadIO(testResultI as UploadData)
                else -> this.handlePingIO(testResultI as PingData)
            }

        })

    }

    //  +++++++++++++++++++++++++++++++++++++++++++++++++++ Result Handlers ++++++++++++++++++++++++++++++++++++++++++++++++++++
    /*
        result Handlers
         */

    private fun handlePingUI(ping: PingData) {
        performanceFragment.uiUpdatePing(ping)
    }


    private fun handleDownloadUI(dl: DownloadData) {
        performanceFragment.uiUpdateDownload(dl)
    }

    private fun handleUploadUI(ul: UploadData) {
        performanceFragment.uiUpdateUpload(ul)

    }

    private fun handlePingIO(ping: PingData) {
        // Ping is the last test, so any final state, including failure, ends the whole run here.
        if(ping.testState != EnTestState.ONGOING){
            performanceFragment.vm.allTestResultData.ping = performanceFragment.vm.findPingAverage(ping)
            performanceFragment.vm.allTestResultData.pingTestStatus = performanceFragment.vm.getPingTestStatus(ping)
            // The tests are stopped before their results are read for the server and database
            // saves.
            stopTest()
            uploadToServer()
            uploadToDatabase()
            performanceFragment.returnToResultPage()
        }
    }

    private fun handleDownloadIO(dl: DownloadData) {
        if(dl.testState!= EnTestState.ONGOING) {
            val allTestResultData = performanceFragment.vm.allTestResultData
            // The upload handler has already stored its own usage, so download adds to it. For
            // example, 2,000,000 from upload plus 5,000,000 from download gives 7,000,000. A null
            // total counts as 0.
            allTestResultData.download = dl.testResultWithNullCheck
            // Add the download data usage to the usage already counted by the upload test
            dl.dataUsage?.toLong()?.let { allTestResultData.pfDataUsage = (allTestResultData.pfDataUsage ?: 0L) + it }
            try {
                // Let the download executor finish before the ping test starts
                downloadTest.executorService.awaitTermination(3, TimeUnit.SECONDS)
                pingTest.startTest()
            } catch (e: InterruptedException) {
                // Restores the interrupt flag. Ping is not started on this path, so the chain
                // stops here.
                Thread.currentThread().interrupt()
            }
        }
    }

    private fun handleUploadIO(ul: UploadData) {
        if (ul.testState!= EnTestState.ONGOING) {
            performanceFragment.vm.allTestResultData.upload = ul.testResultWithNullCheck
            // Assigned rather than added because upload runs first after the reset in startTest.
            ul.dataUsage?.let { performanceFragment.vm.allTestResultData.pfDataUsage = it }
            // Any final upload state, including failure, moves the chain on to download.
            downloadTest.startTest()
        }

    }

    /**
     * Upload test result and anonymous device info to the server
     */
    private fun uploadToServer() {

        JSONUploadService.uploadJSONtoDestination(
            "https://api.speedprobe.example/api/all_data",
            performanceFragment.requireContext(),
            startTime,
            LocationHandler.getUserLocation(),
            JSONDevice(mContext),
            if (pingTest.getResult().testState!= EnTestState.UNKNOWN) pingTest.getResult() else null,
            if (downloadTest.getResult().testState!= EnTestState.UNKNOWN) downloadTest.getResult() else null,
            if (uploadTest.getResult().testState!= EnTestState.UNKNOWN) uploadTest.getResult() else null
        )
    }


    /**
     * Upload test result to the device's internal SQLite Database
     */
    private fun uploadToDatabase() {

        // Unlike the server upload, all three results are saved whatever their state.
        testRepository.savePerformanceTest(
            connectionName = performanceFragment.vm.allTestResultData.connectionName,
            downloadData = downloadTest.getResult(),
            uploadData = uploadTest.getResult(),
            pingData = pingTest.getResult()
            )

    }

    /**
     * Start the network tests, which are by default running in the background on an Executor
     */
    fun startTest() {

        this.startTime = System.currentTimeMillis()
        // Clears the previous run's data, including the data usage total, before the first test
        // posts anything.
        performanceFragment.vm.resetTestResultData()
        // Only upload is started here; download and ping are started by the IO handlers.
        uploadTest.startTest()


    }

    /**
     * Stop the network tests
     */
    fun stopTest() {

        pingTest.stopTest()
        downloadTest.stopTest()
        uploadTest.stopTest()

    }

    fun setTestType(testType: EnTestType) {
        this.testType = testType
    }

}
