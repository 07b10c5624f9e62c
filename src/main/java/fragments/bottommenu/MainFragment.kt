/*
 * Shows the start screen of a network test. When the view is created, it may start the NCmqHelper
 * SDK, sets fade transitions, starts a background animation and fetches an operator list into
 * GetTiles.operatorArray. The test button checks connectivity, starts a new sample and navigates
 * to the performance page. The animation helpers share animator fields that must be created before
 * createAnimatorSet plays them. Every helper reads binding, so they only work while the view
 * exists.
 */
package fragments.bottommenu

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionInflater
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentMainBinding
import com.sellemex.netcheck.java.map.GetTiles
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemTools
import de.lanremex.NCmqHelper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Operator
import org.json.JSONArray
import org.json.JSONException

class MainFragment : Fragment() {
    private val vm by activityViewModels<TestViewModel>()
    private var _binding: FragmentMainBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var backgroundWidth = 0f
    private var backgroundHeight = 0f
    /**
     * Assigned by zoomBackground and tiltBackground. Because these are lateinit, calling
     * createAnimatorSet first throws UninitializedPropertyAccessException.
     */
    private lateinit var zoomerX: ObjectAnimator
    private lateinit var zoomerY: ObjectAnimator
    private lateinit var tilter: ObjectAnimator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes this fragment to the layout's data binding under the name presenter.
        binding.presenter = this
        runSDKOnAppStart()
        addEnterAndExitTransitions()
        runSpaceshipAnimation(requireView())
        getOperatorsFromServer()
        // Sets the page number shared through TestViewModel.Page to 1 every time this view is
        // created.
        TestViewModel.Page.num = 1
    }

    private fun runSDKOnAppStart() {
        val context = SystemTools.safelyRequireContext(this)
        context?.let {
            // The SDK starts only when the stored "SDK" flag is true. If the fragment has no
            // context, nothing starts.
            if (SharedPrefs.getBoolean(it, "SDK")) {
                NCmqHelper.start(true)
            }
        }
    }

    private fun addEnterAndExitTransitions() {
        val context = SystemTools.safelyRequireContext(this)
        context?.let {
            val inflater = TransitionInflater.from(it)
            enterTransition = inflater.inflateTransition(android.R.transition.fade)
            exitTransition = inflater.inflateTransition(android.R.transition.fade)
        }
    }

    private fun runSpaceshipAnimation(view: View) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // view.post defers the work until after the next layout pass, so ivBackground
                // already has its measured size. The two animator builders must run before
                // createAnimatorSet, which reads their fields.
                view.post {
                    tiltBackground()
                    zoomBackground()
                    findViewMeasurements()
                    createAnimatorSet()
                }
            } catch (e: Exception) {
            }
        }
    }

    fun findViewMeasurements(){
        backgroundWidth = binding.ivBackground.width.toFloat()
        backgroundHeight = binding.ivBackground.height.toFloat()
    }

    fun tiltBackground() {
        // Rotation swings from 2 to -2 degrees over 2000 ms and then reverses forever, so one full
        // sway there and back takes 4000 ms.
        tilter = ObjectAnimator.ofFloat(binding.ivBackground, View.ROTATION, 2f, -2f)
        tilter.duration = 2000
        tilter.repeatMode = ValueAnimator.REVERSE
        tilter.repeatCount = ValueAnimator.INFINITE
    }

    fun zoomBackground() {
        // Both axes scale once from 1.2 to 1.5 over 6000 ms with no repeat. The zoom therefore
        // stays at 1.5 while the tilt keeps running.
        zoomerX = ObjectAnimator.ofFloat(binding.ivBackground, View.SCALE_X, 1.2f, 1.5f)
        zoomerY = ObjectAnimator.ofFloat(binding.ivBackground, View.SCALE_Y, 1.2f, 1.5f)
        zoomerX.duration = 6000
        zoomerY.duration = 6000
    }

    fun createAnimatorSet() {
        val animatorSet = AnimatorSet()
        // All three animators start at the same moment. The set itself never ends, because tilter
        // repeats without limit.
        animatorSet.playTogether(zoomerX,zoomerY,tilter)
        animatorSet.start()
    }

    fun startTestButton() {
        ifConnectedRunTest()
    }

    private fun ifConnectedRunTest() {
        val context = SystemTools.safelyRequireContext(this)
        context?.let {
            // With a connection, it marks a new SDK sample before navigating. Without one, it only
            // shows a short toast and stays on this page.
            if(SystemTools.isConnected(it)){
                NCmqHelper.newSample()
                openPerformancePage()
            } else {
                Toast.makeText(it, getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openPerformancePage() {
        val controller = findNavController()
        safelyNavigate(
                controller,
                R.id.action_menuContainerFragment_to_performanceFragment
        )
    }

    private fun safelyNavigate(
            controller: NavController,
            resId: Int,
            bundle: Bundle? = null
    ) {
        // navigate throws when the action is not valid from the current destination, for example
        // after a fast double tap. The exception is caught and logged, so the app keeps running
        // instead of crashing.
        try {
            controller.navigate(resId, bundle)
        } catch (e: Exception) {
            Log.e("ProbeAppTest", e.toString())
        }
    }

    // Fills GetTiles.operatorArray in the background; the returned value is usually still null
    private fun getOperatorsFromServer(): String? {
        var serverResponse: String? = null
        // The fetch is skipped once the shared list holds operators. Calls made while a fetch is
        // still running each start their own request.
        if (GetTiles.operatorArray.isEmpty()) {
            val url = URL("https://api.provider.example/api/operators")

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val output = ByteArrayOutputStream()

                    val buffer = ByteArray(10000)
                    url.openConnection().getInputStream().use { input ->
                        var bytesRead = input.read(buffer)

                        // read returns -1 at the end of the stream. Only bytesRead bytes are copied,
                        // because the last chunk usually fills less than the 10000-byte buffer.
                        while (bytesRead != -1) {
                            output.write(buffer, 0, bytesRead)
                            bytesRead = input.read(buffer)
                        }
                    }
                    serverResponse = String(output.toByteArray(), Charset.forName("UTF-8"))
                    // A body that is not a JSON array ends the coroutine, and the shared list
                    // stays untouched.
                    val operatorsJson = try {
                        JSONArray(serverResponse)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@launch
                    }
                    val ops = ArrayList<Operator>()
                    for (i in 0 until operatorsJson.length()) {

                        val jsonObject = operatorsJson.getJSONObject(i)

                        // A missing or mistyped field throws JSONException, which is caught below.
                        // In that case the whole response is dropped, not just the bad entry.
                        val id = jsonObject.getInt("id")
                        val iso = jsonObject.getString("iso")
                        val name = jsonObject.getString("name")
                        ops.add(Operator(id, iso, name))

                    }
                    // Applied on the main thread, and only by the first fetch to finish.
                    withContext(Dispatchers.Main) {
                        // The list is checked again because another fetch may have filled it while
                        // this one was running.
                        if (GetTiles.operatorArray.isEmpty()) GetTiles.operatorArray.addAll(ops)
                    }

                } catch (ie: IOException) {
                    ie.printStackTrace()
                } catch (je: JSONException) {
                    je.printStackTrace()
                }
            }
        }
        return serverResponse
    }
}
