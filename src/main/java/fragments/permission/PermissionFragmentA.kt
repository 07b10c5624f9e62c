/*
 * Base fragment that holds the app's permission lists, one result launcher per list, and checks of
 * whether each permission is currently granted. The launchers are registered during construction,
 * and each sends its result map to the abstract uiUpdate. The launch methods only start a request;
 * the answer arrives later through uiUpdate. The Granted checks read the current state directly
 * and return false when there is no context.
 */
package fragments.permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.content.pm.PackageManager

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.sellemex.netcheck.java.system.SystemTools

abstract class PermissionFragmentA : Fragment() {

    // Each launcher reports the user's answer to the system permission dialog to uiUpdate

    val permissions: Array<String> = arrayOf(
        ACCESS_FINE_LOCATION,
        ACCESS_COARSE_LOCATION,
        READ_PHONE_STATE
    )

    /**
     * Launched only by locPermissionsCheck.
     */
    val locPermissions: Array<String> = arrayOf(
        ACCESS_FINE_LOCATION,
        ACCESS_COARSE_LOCATION
    )

    /**
     * Kept out of permissions so background location can be requested on its own, after the
     * others, as PermissionFragment.uiUpdate does.
     */
    val bcgLocPermission: Array<String> = arrayOf(
        ACCESS_BACKGROUND_LOCATION
    )

    /**
     * Although declared lateinit, each launcher is assigned in init, so it is always set once the
     * fragment is constructed.
     */
    lateinit var permissionsCheck : ActivityResultLauncher<Array<String>>
    lateinit var locPermissionsCheck : ActivityResultLauncher<Array<String>>
    lateinit var bcgLocPermissionsCheck : ActivityResultLauncher<Array<String>>

    /**
     * registerForActivityResult must run before the fragment is created. Running it in the
     * initializer meets that rule.
     */
    init {
        permissionsCheck = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { uiUpdate(it) }

        locPermissionsCheck = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { uiUpdate(it) }

        bcgLocPermissionsCheck = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { uiUpdate(it) }
    }

    /**
     * Receives a map from each requested permission to whether it was granted.
     */
    abstract fun uiUpdate(uiMap : Map<String, Boolean>)

    /**
     * The names match the launcher properties. Calling one with parentheses runs this function,
     * while using it without them refers to the launcher.
     */
    fun permissionsCheck() { permissionsCheck.launch(permissions) }
    fun locPermissionsCheck() { locPermissionsCheck.launch(locPermissions) }
    fun bcgLocPermissionsCheck() { bcgLocPermissionsCheck.launch(bcgLocPermission) }

    fun fineLocPermissionsGranted() : Boolean {
         val context = SystemTools.safelyRequireContext(this)
         context ?: return false

         return ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED
    }

    fun bcgLocPermissionsGranted(): Boolean {
        val context = SystemTools.safelyRequireContext(this)
        context ?: return false

        return ActivityCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun coarseLocPermissionsGranted() : Boolean {
        val context = SystemTools.safelyRequireContext(this)
        context ?: return false

        return ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun phoneStatePermissionGranted() : Boolean {
        val context = SystemTools.safelyRequireContext(this)
        context ?: return false

        return ActivityCompat.checkSelfPermission(context, READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requires all four permissions, including background location, which permissions does not
     * request. So a user who granted only the first three still fails this check and sees the
     * permission screen.
     */
    fun allPermissionsGranted() : Boolean {
        val context = SystemTools.safelyRequireContext(this)
        context ?: return false

        return (
           ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) ==
           PackageManager.PERMISSION_GRANTED &&
           ActivityCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) ==
           PackageManager.PERMISSION_GRANTED &&
           ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) ==
           PackageManager.PERMISSION_GRANTED &&
           ActivityCompat.checkSelfPermission(context, READ_PHONE_STATE) ==
           PackageManager.PERMISSION_GRANTED
        )
    }
}
