/*
 * Runs the permission screen. When the view is created, it navigates straight to the menu
 * container if every permission is already granted. Otherwise it shows a consent layout; accept or
 * decline starts NCmqHelper with that choice, stores it, and swaps in a permission layout whose
 * Proceed button launches the system request. Results arrive in uiUpdate, which either moves on or
 * asks for background location first. Navigation failures are logged instead of thrown.
 */
package fragments.permission

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPermissionBinding
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemTools

import de.lanremex.NCmqHelper

class PermissionFragment : PermissionFragmentA(), View.OnClickListener {

    /**
     * Set in onCreateView. Reading binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding : FragmentPermissionBinding
    private val binding get() = _binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.presenter = this
        checkForPermissions()
    }

    private fun checkForPermissions() {
        if (allPermissionsGranted()) safelyNavigate(findNavController(), R.id.action_permissionFragment_to_menuContainerFragment)
        else {
            view ?: return
            loadSDKLayout(requireView())
        }
    }

    /**
     * Any click routed here launches the full foreground permission request.
     */
    override fun onClick(view: View?) {
        permissionsCheck()
    }

    override fun uiUpdate(map: Map<String, Boolean>) {
        // An empty map, or one that holds the background-location key, ends the flow by
        // navigating. Any other result requests background location on its own. That result comes
        // back here with the key present, so the user moves on whether it was granted or refused.
        if (map.isEmpty() || map.containsKey(bcgLocPermission[0])) {
            safelyNavigate(findNavController(), R.id.action_permissionFragment_to_menuContainerFragment)
        } else {
            bcgLocPermissionsCheck()
        }
    }

    private fun safelyNavigate(navController: NavController, resId : Int, args : Bundle? = null) {
        // navigate throws when the action isn't valid from the current destination, for example
        // after the fragment has already left. Here that error is logged and swallowed.
        try  { navController.navigate(resId, args) } catch (e : Exception) { Log.e("NetCheckTest", e.toString()) }
    }

    private fun loadSDKLayout(view: View) {
        val layout = view.findViewById<RelativeLayout>(R.id.rlPermissionContainer)

        // Inflated without a parent. The removeAllViews and addView in addSDKLayout then replace
        // whatever the container showed.
        val sdkView = layoutInflater.inflate(R.layout.layout_sdk_permission, null)
        binding.tvPermissionTitle.text = resources.getString(R.string.permission_explain_title_sdk)

        addSDKLayout(layout, sdkView)
        addSDKClickListener(sdkView)
    }

    @SuppressLint("InflateParams")
    private fun addSDKLayout(layout: RelativeLayout, child: View?) {
        // Clearing first keeps only one of the two layouts in the container at a time.
        layout.removeAllViews()
        layout.addView(child)
    }

    private fun loadPermissionLayout(view: View) {
        val layout = view.findViewById<RelativeLayout>(R.id.rlPermissionContainer)

        val permissionView = layoutInflater.inflate(R.layout.layout_permissions, null)
        binding.tvPermissionTitle.text = resources.getString(R.string.permission_explain_title)

        addPermissionLayout(layout, permissionView)
        handleButtonSelection(permissionView)
    }

    @SuppressLint("InflateParams")
    private fun addPermissionLayout(layout: RelativeLayout, child: View?) {
        layout.removeAllViews()
        layout.addView(child)
    }

    private fun addSDKClickListener(child: View?) {

        child?.findViewById<Button>(R.id.buttonAccept)?.
                setOnClickListener { handleSDKPermission(true) }

        child?.findViewById<Button>(R.id.buttonDecline)?.
                setOnClickListener { handleSDKPermission(false) }
    }

    private fun handleButtonSelection(child: View?) {
        child?.findViewById<Button>(R.id.buttonProceed)?.setOnClickListener { permissionsCheck() }
    }

    /**
     * Nothing is started or stored when there is no context. Otherwise the helper is started with
     * the choice, the choice is saved under "SDK", "0" is set to 1, and then the permission layout
     * replaces the consent layout.
     */
    private fun handleSDKPermission(accepted: Boolean) {
        val context = SystemTools.safelyRequireContext(this)
        context ?: return

        NCmqHelper.start(accepted)
        SharedPrefs.putBoolean(context, "SDK", accepted)

        context.let { SharedPrefs.putInteger(it, "0", 1) }

        // If the view has been destroyed in the meantime, the preferences are still written but
        // the layout swap is skipped.
        view ?: return
        loadPermissionLayout(requireView())
    }
}
