/*
 * Shows the splash layout and, once its view exists, moves straight on to the next screen. When
 * the integer stored under key "0" equals the -1 fallback, the user goes to the permission screen
 * unless all permissions are already granted; in every other case the user goes to the menu
 * container. Navigation errors are logged, so a failed navigate leaves the splash on screen.
 */
package fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemTools
import fragments.permission.PermissionFragmentA

class SplashFragment : PermissionFragmentA() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStartFragment()
    }

    override fun uiUpdate(map: Map<String, Boolean>) {
        //Without implementation.
    }

    private fun loadStartFragment() {
        // If no context is available, the method returns before any navigation, so the splash
        // stays shown.
        val context = SystemTools.safelyRequireContext(this)?: return
        // The -1 fallback passed here means a missing value and a stored -1 both take the first
        // branch.
        if (SharedPrefs.getInteger(context, "0", -1) == -1) {
            // The permission check is made only on this branch; any other stored value goes to the
            // menu without checking.
            if (!allPermissionsGranted())
                safelyNavigate(findNavController(), R.id.action_splashFragment_to_permissionFragment)
            else safelyNavigate(findNavController(), R.id.action_splashFragment_to_menuContainerFragment)
        } else safelyNavigate(findNavController(), R.id.action_splashFragment_to_menuContainerFragment)
    }

    // Navigation failures are logged instead of crashing the app.
    private fun safelyNavigate(navController: NavController, resId: Int, args: Bundle? = null) {
        try {
            navController.navigate(resId, args)
        } catch (e: Exception) {
            Log.e("NetCheckTest", e.toString())
        }
    }

    private fun clearCache() {
        val context = SystemTools.safelyRequireContext(this)?: return
        try {
            context.cacheDir.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
