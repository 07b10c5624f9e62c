package fragments

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import com.sellemex.netcheck.MainActivity
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.system.SharedPrefs
import de.lanremex.NetCheckController
import fragments.Screens.app
import fragments.Screens.click
import fragments.Screens.idle
import fragments.Screens.launch
import fragments.Screens.nav
import fragments.Screens.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /** Answers the permission request the screen made last, as the system dialog would. */
    private fun MainActivity.answer(vararg grants: Int): List<String> {
        val request = shadowOf(this).lastRequestedPermission
        request.requestedPermissions.filterIndexed { i, _ -> grants[i] == PERMISSION_GRANTED }
            .forEach { shadowOf(app).grantPermissions(it) }
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants)
        idle()
        return request.requestedPermissions.toList()
    }

    @Test
    fun consentThenPermissionsThenTheMenu() {
        val activity = launch()
        assertEquals(app.getString(R.string.permission_explain_title_sdk), activity.text(R.id.tvPermissionTitle))
        activity.click(R.id.buttonAccept)
        assertEquals(true to 1, SharedPrefs.getBoolean(app, "SDK") to SharedPrefs.getInteger(app, "0", -1))
        // Accept started the measurement SDK.
        assertTrue(NetCheckController.getInstance().isActive)
        assertEquals(app.getString(R.string.permission_explain_title), activity.text(R.id.tvPermissionTitle))
        assertNull(activity.findViewById(R.id.buttonAccept))

        activity.click(R.id.buttonProceed)
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE),
            activity.answer(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED))
        // Background location is asked for on its own; any answer to it opens the menu.
        assertEquals(listOf(ACCESS_BACKGROUND_LOCATION), activity.answer(PERMISSION_DENIED))
        assertEquals(R.id.menuContainerFragment, activity.nav.currentDestination?.id)
    }

    @Test
    fun declinedConsentKeepsTheSdkOffThroughThePermissionsAndTheMenu() {
        val activity = launch()
        activity.click(R.id.buttonDecline)
        assertEquals(false to 1, SharedPrefs.getBoolean(app, "SDK") to SharedPrefs.getInteger(app, "0", -1))
        activity.click(R.id.buttonProceed)
        activity.answer(PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED)
        activity.answer(PERMISSION_DENIED)
        assertEquals(R.id.menuContainerFragment, activity.nav.currentDestination?.id)
        assertFalse(NetCheckController.getInstance().isActive)
    }
}
