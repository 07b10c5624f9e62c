/*
 * Shows a running performance test and receives the TestCtrlI callbacks from the
 * PerformanceTestRunner it creates. onViewCreated sets up, in order, the binding presenter, the
 * context, a location request, fade transitions, the animators, analytics and the network labels
 * and listener, and then starts the test. Starting first checks for WebView once and stores the
 * outcome in SharedPrefs. Each phase callback fills the central, right and left text panels,
 * clears the views of the phase the code treats as coming before it (upload, download, ping,
 * browsing, YouTube) and starts its own animator after layout. A finished YouTube phase posts the
 * collected results and navigates to the Result page, while onStop and onDestroyView stop the
 * runner and unregister the network callback.
 */
package fragments.performance

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionInflater
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPerformanceBinding
import com.sellemex.netcheck.java.data.BrowsingData
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.data.YouTubeData
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler
import com.sellemex.netcheck.java.system.network.NetworkAvailability
import com.sellemex.netcheck.java.system.network.NetworkUpdater
import com.sellemex.netcheck.java.test.TestCtrlI
import fragments.bottommenu.TestViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import testrunner.PerformanceTestRunner
import tools.analytics.AnalyticsManager
import tools.analytics.TrackingEvent
import tools.animation.BrowsingAnimator
import tools.animation.DownloadAnimator
import tools.animation.PingAnimator
import tools.animation.UploadAnimator
import tools.animation.YouTubeAnimator

/**
 * Serves as the TestCtrlI callback target for the runner made in startTestRunner and as the
 * layout's presenter, assigned in initBinding.
 */
class PerformanceFragment : Fragment(), TestCtrlI, PerformanceFragmentI {
    /**
     * Assigned in onCreateView, so reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentPerformanceBinding

    val binding: FragmentPerformanceBinding
        get() = _binding

    /**
     * Null until startTestRunner and again after stopTest, and isTestRunning treats null as not
     * running.
     */
    private var testRunner: PerformanceTestRunner?=null
    /**
     * Scoped to the activity, so it outlives this fragment and is shared with other fragments of
     * the same activity.
     */
    val vm: TestViewModel by activityViewModels()

    /**
     * Size of rlPerformance, refreshed by findViewMeasurements just before each animation and zero
     * until then. The height goes to the upload and download animators, and the width goes to the
     * ping, browsing and YouTube animators.
     */
    private var containerHeight: Float = 0f
    private var containerWidth: Float = 0f

    /**
     * All five animators are created in initAnimators, so a callback or stopTest that reaches them
     * before onViewCreated gets that far throws.
     */
    private lateinit var uploadAnimator: UploadAnimator
    private lateinit var downloadAnimator: DownloadAnimator
    private lateinit var pingAnimator: PingAnimator
    private lateinit var browsingAnimator: BrowsingAnimator
    private lateinit var youTubeAnimator: YouTubeAnimator

    private lateinit var analyticsManager: AnalyticsManager
    /**
     * Set by getFragmentContext, and onViewCreated returns early when none is available, which
     * leaves this unset.
     */
    private lateinit var fragmentContext: Context
    /**
     * True only after registerCapabilitiesListener registered NetworkUpdater on API 31 or higher,
     * so onDestroyView unregisters only what was registered.
     */
    private var capabilitiesCallbackRegistered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentPerformanceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is bound before anything else so layout expressions can reach this
        // fragment.
        initBinding(binding)

        // Without a context none of the later setup runs, and the test is not started.
        getFragmentContext() ?: return

        obtainUserLocation()

        addEnterAndExitTransitions()

        initAnimators()

        initAnalytics()

        wifiCapabilitiesListener()

        mobileProviderListener()

        // Runs last because the runner's callbacks use the binding, animators and analytics
        // initialised above.
        startTest()
    }

    private fun initBinding(binding: FragmentPerformanceBinding){
        binding.presenter=this
    }

    private fun getFragmentContext(): Context? {
        // When the helper yields null, the lateinit field stays unset and null is returned.
        fragmentContext = SystemTools.safelyRequireContext(this) ?: return null
        return fragmentContext
    }

    private fun obtainUserLocation(){
        LocationHandler.obtainUserLocation(fragmentContext)
    }

    private fun addEnterAndExitTransitions(){
        val inflater = TransitionInflater.from(fragmentContext)
        enterTransition=inflater.inflateTransition(android.R.transition.fade)
        exitTransition=inflater.inflateTransition(android.R.transition.fade)
    }

    private fun initAnimators(){
        uploadAnimator= UploadAnimator(fragmentContext)
        downloadAnimator= DownloadAnimator(fragmentContext)
        pingAnimator=PingAnimator(fragmentContext)
        browsingAnimator=BrowsingAnimator(fragmentContext)
        youTubeAnimator=YouTubeAnimator(fragmentContext)

    }

    private fun initAnalytics(){
        analyticsManager=AnalyticsManager(fragmentContext)
    }

    private fun wifiCapabilitiesListener(){
        // The Wi-Fi label is written at once, and on API 31 or higher it is written again on each
        // capabilities emission observed for the view's lifetime.
        val wifi=resources.getString(R.string.wifi)
        vm.wifiNwType = wifi
        registerCapabilitiesListener()

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            NetworkUpdater.capabilities.observe(viewLifecycleOwner){
                val wifi=resources.getString(R.string.wifi)
                vm.wifiNwType = wifi
            }
        }else{
            val wifi1=resources.getString(R.string.wifi)
            vm.wifiNwType = wifi1
        }
    }

    private fun registerCapabilitiesListener(){
        // Only on API 31 (S) or higher is NetworkUpdater registered for its own networkRequest,
        // and the flag records this for onDestroyView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            SystemTools.getConnManager(fragmentContext)
                .registerNetworkCallback(
                    NetworkUpdater.networkRequest,
                    NetworkUpdater
                )
            capabilitiesCallbackRegistered = true
        }
    }

    private fun mobileProviderListener(){
        val mobile=resources.getString(R.string.mobile_connection)
        vm.mobileNwType = mobile

        // mobileNwType ends up holding the operator name from the TelephonyManager, replacing the
        // generic label written just above.
        val operator = SystemTools.getTelManager(fragmentContext).networkOperatorName

        vm.mobileNwType = operator
    }

    private fun findViewMeasurements(){
        // A view's width and height stay zero until it has been laid out, which is why every
        // caller reads them inside view.post.
        containerWidth=binding.rlPerformance.width.toFloat()
        containerHeight=binding.rlPerformance.height.toFloat()
    }

    override fun isTestRunning(): Boolean {
        return testRunner?.isRunning() ?: false
    }

    override fun uiUpdateUpload(uploadData: UploadData) {
        val uploadTitle=resources.getString(R.string.upload)
        // The unit and the formatted number are both derived from the same bit value, and
        // showEmptyField decides the string that is displayed.
        val trafficUnit=SystemTools.getTrafficUnitFromBits(uploadData.testResultWithNullCheck)
        val format=SystemTools.convertBitsToFormat(uploadData.testResultWithNullCheck)
        val result=vm.showEmptyField(format,resources)
        uiPopulateCentralText(
            uploadTitle,
            trafficUnit,
            result
        )
        // The text refreshes on every callback, but the animation is started only when its set is
        // not already running.
        animateUpload()
    }

    private fun animateUpload(){
        // The running check prevents stacked animations. view.post waits for a layout pass so the
        // measured size is not zero, and isAdded skips the work if the fragment was detached in
        // the meantime.
        CoroutineScope(Dispatchers.Main).launch {
            if (!uploadAnimator.animatorSet.isRunning) {
                val view=view?:return@launch
                view.post {
                    if(isAdded){
                        findViewMeasurements()

                        uploadAnimator.addAndAnimateViews(
                            fragmentContext,
                            binding,
                            containerHeight
                        )
                    }
                }
            }
        }
    }

    override fun uiUpdateDownload(downloadData: DownloadData) {
        // Download follows upload, so the upload animator's views are cleared first.
        uploadAnimator.removeViews(binding)

        val downloadTitle=resources.getString(R.string.download)
        val downloadUnit=SystemTools.getTrafficUnitFromBits(downloadData.testProgressResult)
        val format=SystemTools.convertBitsToFormat(downloadData.testProgressResult)
        val result=vm.showEmptyField(format,resources)

        uiPopulateCentralText(
            downloadTitle,
            downloadUnit,
            result
        )

        animateDownload()
    }

    private fun animateDownload(){
        CoroutineScope(Dispatchers.Main).launch {
            if (!downloadAnimator.animatorSet.isRunning) {
                val view=view?:return@launch
                view.post {
                    if(isAdded){
                        findViewMeasurements()

                        downloadAnimator.addAndAnimateViews(
                            fragmentContext,
                            binding,
                            containerHeight
                        )
                    }
                }
            }
        }
    }

    override fun uiUpdatePing(pingData: PingData) {
        // Status text and progress bar are driven only by ping data, and uiPopulateCentralText
        // below makes their row visible for ping alone.
        binding.tvTestStatus.text=vm.getPingStatusMessage(pingData)

        binding.testProgress.progress=vm.getPingProgress(pingData)

        downloadAnimator.removeViews(binding)

        val ping=resources.getString(R.string.ping)
        val millis=resources.getString(R.string.milliseconds)
        val testResult=vm.showEmptyField(vm.getLatestPing(pingData),resources)
        uiPopulateCentralText(
            ping,
            millis,
            testResult,
            true
        )

        // Dispatchers.Main dispatches the launched block to a later main-thread turn, so
        // animatePing's body runs after this method returns.
        animatePing()

        // Any state other than ONGOING ends the ping phase: its views are removed. The runner opens
        // the Result page once it has stored the ping result.
        if(pingData.testState!= SystemDefsI.EnTestState.ONGOING){
            pingAnimator.removeViews(binding)
        }
    }

    private fun animatePing(){
        CoroutineScope(Dispatchers.Main).launch {
            if (!pingAnimator.animatorSet.isRunning) {
                val view=view?:return@launch
                view.post {
                    if(isAdded){
                        findViewMeasurements()

                        // Ping, browsing and YouTube animate across the container width, unlike
                        // upload and download, which use its height.
                        pingAnimator.addAndAnimateViews(
                            fragmentContext,
                            binding,
                            containerWidth
                        )
                    }
                }
            }
        }
    }

    override fun uiUpdateBrowsing(siteData: SiteData) {
        // Browsing follows ping, so the ping animator's views are cleared first.
        pingAnimator.removeViews(binding)

        val leftTitle=binding.tvTitleLeft.text
        // The left title stays empty until a successful site has filled it. Until then, all three
        // panels are hidden, so the ping figures stay hidden while sites fail. For example, a
        // first non-SUCCESS site leaves every panel invisible.
        if(leftTitle.isEmpty()){
            binding.llCenter.visibility=View.INVISIBLE
            binding.llRight.visibility=View.INVISIBLE
            binding.llLeft.visibility=View.INVISIBLE
        }

        // Only a SUCCESS result replaces the figures and the site line, and any other result keeps
        // the previous ones on screen but still animates.
        if(siteData.siteTestResult== SystemDefsI.EnTestState.SUCCESS){
            uiPopulateCentralText(
                text(R.string.latency),
                text(R.string.milliseconds),
                vm.showEmptyField(siteData.latency.toString(),resources)
            )

            // The right and left panels are filled after the central one because
            // uiPopulateCentralText hides both of them.
            uiPopulateRightText(
                text(R.string.load_time),
                text(R.string.milliseconds),
                vm.showEmptyField(siteData.loadTime.toString(),resources)
            )

            // The load ratio is shown with a literal percent sign as its unit.
            uiPopulateLeftText(
                text(R.string.load_ratio),
                "%",
                vm.showEmptyField(siteData.loadRatio.toString(),resources)
            )

            binding.tvSite.text=siteData.siteUrl
        }
        animateBrowsing()
    }

    private fun animateBrowsing(){
        CoroutineScope(Dispatchers.Main).launch {
            // The browsing animator exposes animator rather than animatorSet, and its running
            // state gates the start in the same way as the other animators.
            if (!browsingAnimator.animator.isRunning) {
                val view=view?:return@launch
                view.post {
                    if(isAdded){
                        findViewMeasurements()

                        browsingAnimator.addAndAnimateViews(
                            fragmentContext,
                            binding,
                            containerWidth
                        )
                    }
                }
            }
        }
    }

    override fun uiUpdateYouTube(youTubeData: YouTubeData) {
        // YouTube follows browsing, so the browsing animator's views are cleared first.
        browsingAnimator.removeViews(binding)

        uiPopulateCentralText(
            text(R.string.lag_count),
            text(R.string.amount),
            vm.showEmptyField(youTubeData.lagCount.toString(),resources)
        )

        uiPopulateRightText(
            text(R.string.video_quality),
            text(R.string.quality),
            vm.showEmptyField(youTubeData.videoQuality.toString(),resources)
        )

        uiPopulateLeftText(
            text(R.string.access_time),
            text(R.string.milliseconds),
            vm.showEmptyField(youTubeData.accessTime.toString(),resources)
        )

        // Unlike browsing, the URL is shown whatever the data's state.
        binding.tvSite.text=youTubeData.url

        animateYoutube()

        if(youTubeData.testState!= SystemDefsI.EnTestState.ONGOING){
            youTubeAnimator.removeViews(binding)
        }

        // Any state other than ONGOING ends the last phase, so this leads to the Result page.
        if(youTubeData.testState!= SystemDefsI.EnTestState.ONGOING){
            returnToResultPage()
        }
    }

    private fun animateYoutube(){
        CoroutineScope(Dispatchers.Main).launch {
            if (!youTubeAnimator.getAnimator().isRunning) {
                val view=view?:return@launch
                view.post {
                    if(isAdded){
                        findViewMeasurements()

                        youTubeAnimator.addAndAnimateViews(
                            fragmentContext,
                            binding,
                            containerWidth
                        )
                    }
                }
            }
        }
    }

    /**
     * Shorthand for resources.getString, which is used by the browsing and YouTube panels.
     */
    private fun text(id: Int): String{
        return resources.getString(id)
    }

    /**
     * These TestCtrlI callbacks have empty bodies here, and browsing is shown through the SiteData
     * overload above, not the BrowsingData one.
     */
    override fun uiStartTest() {}

    override fun uiStopTest() {}

    override fun uiPrepareViews() {}

    override fun uiUpdateBrowsing(browsingData: BrowsingData) {}

    override fun finishTest() {}

    /**
     * Removes the YouTube animation views, posts the collected test results
     * and sends the user to the Result page.
     */
    fun returnToResultPage() {
        youTubeAnimator.removeViews(binding)

        // The activity-scoped result object is posted through the view model before navigation.
        vm.postTestLiveData(vm.allTestResultData)

        selectResultPage()
    }

    fun selectResultPage(){
        // The analytics event is logged each time the Result page is selected.
        analyticsManager.logEvent(TrackingEvent.PERFORMANCE_TEST_EXECUTED)

        // Navigation goes through the SystemTools helper using the action from this fragment to
        // the result fragment.
        SystemTools.safelyNavigate(
            findNavController(),
            R.id.action_performanceFragment_to_resultFragment
        )
    }

    private fun uiPopulateCentralText(
        title: String,
        unit: String,
        result: String,
        showTestStatus: Boolean = false
    ) {
        // Only the ping callback passes true, so the status row is visible during ping alone.
        binding.llTestStatus.visibility= if(showTestStatus) View.VISIBLE else View.INVISIBLE

        // Every central update hides the right and left panels, and callers that need them must
        // populate those afterwards.
        binding.llCenter.visibility=View.VISIBLE
        binding.llRight.visibility=View.INVISIBLE
        binding.llLeft.visibility=View.INVISIBLE

        binding.tvTitleCentar.text=title
        binding.tvUnitCentar.text=unit
        binding.tvResultCentar.text=result
    }

    private fun uiPopulateRightText(
        title: String,
        unit: String,
        result: String
    ) {
        binding.llRight.visibility=View.VISIBLE

        binding.tvTitleRight.text=title
        binding.tvUnitRight.text=unit
        binding.tvResultRight.text=result
    }

    private fun uiPopulateLeftText(
        title: String,
        unit: String,
        result: String
    ) {
        binding.llLeft.visibility=View.VISIBLE

        binding.tvTitleLeft.text=title
        binding.tvUnitLeft.text=unit
        binding.tvResultLeft.text=result
    }

    override fun startTest() {
        // A stored 0 means WebView has not been checked yet, while isWebViewInstalled stores 1
        // when it is present and 2 when it is missing. Either non-zero value goes straight to the
        // runner, so the check runs once per stored preferences.
        if (SharedPrefs.getInteger(fragmentContext, "webViewInstalled", 0) == 0) {
            isWebViewInstalled(fragmentContext)
        } else {
            startTestRunner()
        }
    }

    override fun startTestRunner() {
        // A new runner is created with this fragment as its callback target and started, and the
        // connection name is recorded on the shared result afterwards.
        testRunner= PerformanceTestRunner(this)
        testRunner?.startTest()

        val allTestResultData= vm.allTestResultData
        allTestResultData.connectionName=vm.findConnType(fragmentContext)
    }

    /**
     * Checks if the web view component which enables browsing web pages from apps is installed on the device,
     * stores the result and starts the test runner.
     *
     * @param context the context used to store the result
     */
    private fun isWebViewInstalled(context: Context) {
        try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and its
                // returned info is not used.
                val webViewPkg = "com.google.android.webview"
                requireActivity().packageManager.getPackageInfo(
                    webViewPkg,
                    PackageManager.GET_META_DATA
                )

            SharedPrefs.putInteger(context, "webViewInstalled", 1)
        } catch (e: PackageManager.NameNotFoundException) {
            // When WebView is missing, the result is stored and the test runs all the same.
            SharedPrefs.putInteger(context, "webViewInstalled", 2)
        }
        // Reached after both outcomes, so the test starts whether or not WebView is present.
        startTestRunner()
    }

    override fun stopTest(finished: Boolean) {
        // Stopping and dropping the runner makes isTestRunning return false from now on.
        testRunner?.stopTest()
        testRunner=null

        // An unfinished stop cancels only the ping, download and upload animators.
        if (!finished) {
            pingAnimator.cancelAnim()
            downloadAnimator.cancelAnim()
            uploadAnimator.cancelAnim()
        }
    }

    override fun onStop() {
        // Leaving the foreground stops a running test with finished set to false, so those
        // animations are cancelled as well.
        if(isTestRunning()){
            stopTest(false)
        }
        super.onStop()
    }

    override fun onDestroyView() {
        // The flag is reset after unregistering, so a later call does not unregister the callback
        // twice.
        if (capabilitiesCallbackRegistered) {
            SystemTools.getConnManager(fragmentContext).unregisterNetworkCallback(NetworkUpdater)
            capabilitiesCallbackRegistered = false
        }
        super.onDestroyView()
    }
}
