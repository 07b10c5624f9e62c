package com.sellemex.netcheck

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.sellemex.netcheck.java.system.SharedPrefs
import fragments.Screens
import fragments.Screens.idle
import fragments.Screens.launch
import fragments.Screens.nav
import fragments.Screens.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun showsTheSplashThenThePermissionScreenOnAFirstRun() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val shown = mutableListOf<String>()
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f !is NavHostFragment) shown += "${f.javaClass.simpleName}: ${texts(v, all = true).first()}"
            }
        }, true)
        val activity = controller.setup().get()
        idle()
        assertEquals(listOf("SplashFragment: NetCheck", "PermissionFragment: Help improve mobile networks"), shown)
        assertEquals(R.id.permissionFragment, activity.nav.currentDestination?.id)
        // The splash is not on the back stack: Back leaves the app.
        assertFalse(activity.nav.popBackStack())
    }

    @Test
    fun goesToTheMenuOnceTheConsentIsStoredOrAllPermissionsAreGranted() {
        SharedPrefs.putInteger(Screens.app, "0", 1)
        val menu = launch().nav
        assertEquals(R.id.menuContainerFragment, menu.currentDestination?.id)
        // The menu is the only screen on the back stack: Back leaves the app.
        assertFalse(menu.popBackStack())
        SharedPrefs.instance(Screens.app).edit().clear().commit()
        Screens.grantAll()
        assertEquals(R.id.menuContainerFragment, launch().nav.currentDestination?.id)
    }
}
