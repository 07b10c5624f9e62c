/*
 * Shows the outcome of one network test, read from a view model shared with the host activity.
 * Each time the observed test record changes, the fragment fills in the speed, ping and browsing
 * figures and picks an icon and status text for each app through the view model's estimation
 * methods. It also shows or hides controls depending on whether the record came from history. The
 * layout reaches the public methods through its presenter variable, and both the repeat and back
 * actions pop the navigation back stack. The binding exists only between onCreateView and
 * onDestroyView.
 */
package fragments.bottommenu

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentResultBinding
import com.sellemex.netcheck.java.system.SystemTools

class ResultFragment : Fragment() {

    /**
     * Null outside the view's lifetime, so binding may only be read between onCreateView and
     * onDestroyView; otherwise the !! throws.
     */
    private var _binding: FragmentResultBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so this is the same instance other fragments of that activity use,
     * and a result they set reaches this screen.
     */
    private val vm: TestViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout's binding expressions this fragment, so its click handlers can call
        // restartTest, backButton and shareResults.
        binding.presenter = this

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // callback never reads a null binding; each emission redraws the whole screen.
        vm.testLiveData.observe(viewLifecycleOwner) {

            // History records hide share, repeat and the results heading and show the test date
            // and time, while live results show them and name the current connection. Both
            // branches set every one of these views, so nothing carries over from an earlier
            // record.
            if (it.isFromHistory) {
                binding.ivShare.visibility = View.GONE
                binding.ivRepeatTest.visibility = View.GONE
                binding.tvYourResults.visibility = View.GONE
                binding.tvConnectedTo.text =
                    "${getString(R.string.tested_on)} ${SystemTools.formatDate(it.dateTime)} | ${
                        SystemTools.formatTime(
                            it.dateTime
                        )
                    }"
                binding.tvConnection.text = ""
            } else {
                binding.ivShare.visibility = View.VISIBLE
                binding.ivRepeatTest.visibility = View.VISIBLE
                binding.tvYourResults.visibility = View.VISIBLE
                binding.tvConnectedTo.text = getString(R.string.connected_to)
                binding.tvConnection.text = "${it.connectionName}"
            }

            // Each app estimate is computed once and reused for both its icon and its status text.
            // WhatsApp is judged on upload, the other four on download.
            val tikTokResults = vm.tikTokEstimation(SystemTools.bitsToMbits(it.download))
            val whatsappResults = vm.whatsappEstimation(SystemTools.bitsToMbits(it.upload))
            val facebookResults = vm.facebookEstimation(SystemTools.bitsToMbits(it.download))
            val youtubeResults = vm.youtubeEstimation(SystemTools.bitsToMbits(it.download))
            val chromeResults = vm.chromeEstimation(SystemTools.bitsToMbits(it.download))

            // isPing = false selects speed formatting; ping is formatted separately below together
            // with its test status.
            binding.tvUpload.text =
                vm.setResultIfNotNull(
                    it.upload,
                    resources,
                    isPing = false
                )
            binding.tvUnitUpload.text = vm.setUnitIfNotNull(it.upload, resources, false)
            binding.tvDownload.text =
                vm.setResultIfNotNull(
                    it.download,
                    resources,
                    isPing = false
                )
            binding.tvUnitDownload.text = vm.setUnitIfNotNull(it.download, resources, false)
            binding.tvPing.text = vm.getPingResult(it.ping, it.pingTestStatus)
            binding.tvUnitPing.text = vm.setUnitIfNotNull(it.ping, resources, true)

            binding.tvDataUsageValue.text = vm.populateDataUsage(it.pfDataUsage?.toDouble())
            // Fractions are cut before display, so a latency of 12.7 is shown as 12.
            binding.tvLatency.text =
                vm.setResultIfNotNull(it.latency?.toInt()?.toShort(), resources)
            binding.tvRatio.text =
                vm.setResultIfNotNull(it.loadRatio?.toInt()?.toShort(), resources)
            binding.tvLoadTime.text =
                vm.setResultIfNotNull(it.loadTime?.toInt()?.toShort(), resources)
            binding.tvVideoQuality.text = it.videoQuality.toString()
            binding.tvLagCount.text = it.lagCount.toString()
            binding.tvAccessTime.text = it.accessTime.toString()

            // The browsing and YouTube blocks use loadAmount and bytesTransferred, not the
            // download speed that the app rows further down use.
            binding.ivBlockUpload.setImageResource(vm.trafficEstimationBlock(SystemTools.bitsToMbits(it.upload)))
            binding.ivBlockDownload.setImageResource(vm.trafficEstimationBlock(SystemTools.bitsToMbits(it.download)))
            binding.ivBlockPing.setImageResource(vm.pingEstimationBlock(it.ping))
            binding.ivBlockBrowsing.setImageResource(
                vm.chromeEstimationBlock(
                    SystemTools.bitsToMbits(
                        it.loadAmount
                    )
                )
            )
            binding.ivBlockYoutube.setImageResource(
                vm.youtubeEstimationBlock(
                    SystemTools.bitsToMbits(
                        it.bytesTransferred
                    )
                )
            )

            // Same inputs as the block images above, mapped to emoticon images instead.
            binding.ivEmoticonUpload.setImageResource(vm.trafficEstimation(SystemTools.bitsToMbits(it.upload)))
            binding.ivEmoticonDownload.setImageResource(vm.trafficEstimation(SystemTools.bitsToMbits(it.download)))
            binding.ivEmoticonPing.setImageResource(vm.pingEstimation(it.ping))
            binding.ivEmoticonBrowsing.setImageResource(
                vm.chromeEstimation(
                    SystemTools.bitsToMbits(
                        it.loadAmount
                    )
                )
            )
            binding.ivEmoticonYoutube.setImageResource(
                vm.youtubeEstimation(
                    SystemTools.bitsToMbits(
                        it.bytesTransferred
                    )
                )
            )
            binding.ivEmoticonTiktok.setImageResource(tikTokResults)
            binding.ivEmoticonWhatsapp.setImageResource(whatsappResults)
            binding.ivEmoticonFacebook.setImageResource(facebookResults)
            binding.ivEmoticonYouTube.setImageResource(youtubeResults)
            binding.ivEmoticonChrome.setImageResource(chromeResults)

            // matchStatusWithIcon turns the drawable id chosen above into a string resource, so
            // each status text follows its icon.
            binding.tvStatusTiktok.text = resources.getText(vm.matchStatusWithIcon(tikTokResults))
            binding.tvStatusWhatsapp.text =
                resources.getText(vm.matchStatusWithIcon(whatsappResults))
            binding.tvStatusFacebook.text =
                resources.getText(vm.matchStatusWithIcon(facebookResults))
            binding.tvStatusYouTube.text = resources.getText(vm.matchStatusWithIcon(youtubeResults))
            binding.tvStatusChrome.text = resources.getText(vm.matchStatusWithIcon(chromeResults))

            // Runs on every emission, so a later record with real speeds makes hidden app rows
            // visible again.
            hideAppBlocksIfDownloadEmpty(it.download)
            hideAppBlocksIfUploadEmpty(it.upload)
        }
    }

    private fun hideAppBlocksIfDownloadEmpty(download: Double?) {
        // Null, NaN and 0.0 all count as no download measurement. Otherwise the blocks are shown
        // again.
        if (download == null || download.isNaN() || download == 0.0) {
            binding.rlTikTok.visibility = View.GONE
            binding.rlYouTube.visibility = View.GONE
        } else {
            binding.rlTikTok.visibility = View.VISIBLE
            binding.rlYouTube.visibility = View.VISIBLE
        }
    }

    /**
     * Same empty test as for download, for WhatsApp, whose estimate depends only on upload.
     */
    private fun hideAppBlocksIfUploadEmpty(upload: Double?) {
        if (upload == null || upload.isNaN() || upload == 0.0) {
            binding.rlWhatsapp.visibility = View.GONE
        } else {
            binding.rlWhatsapp.visibility = View.VISIBLE
        }
    }

    /**
     * Called from the layout; it does not start a test itself but goes back to the previous screen
     * when online.
     */
    fun restartTest() {
        ifConnectedRunTest()
    }

    fun backButton() {
        returnToPerformancePage()
    }

    /**
     * Returns silently if no context is available. When offline, a toast is shown and the user
     * stays on this screen.
     */
    private fun ifConnectedRunTest() {
        val context = SystemTools.safelyRequireContext(this) ?: return

        if (SystemTools.isConnected(context)) {
            returnToPerformancePage()
        } else {
            Toast.makeText(
                context,
                getString(R.string.connection_not_available),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Pops this screen so the previous screen on the back stack is shown again.
     */
    private fun returnToPerformancePage() {
        findNavController().popBackStack()
    }

    /**
     * Opens the system share chooser flow with a fixed plain-text string; none of the measured
     * figures are included.
     */
    fun shareResults() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.sellemex.netcheck"
            )
            type = "text/plain"
        }
        startActivity(sendIntent)
    }

    /**
     * Dropping the binding lets the destroyed view hierarchy be collected while the fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Clears the binding again on detach, which has no effect if onDestroyView already did it.
     */
    override fun onDetach() {
        super.onDetach()
        _binding = null
    }
}
