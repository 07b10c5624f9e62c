package fragments

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.sellemex.netcheck.MainActivity
import com.sellemex.netcheck.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: start the app as the launcher does and drive its screens. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    fun grantAll() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.READ_PHONE_STATE)

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Runs the main looper, letting background work (Room, IO coroutines) post back, until [done]. */
    fun idle(done: () -> Boolean = { true }) {
        repeat(300) {
            // Advancing the clock lets the frames run that lay out lists and run animations.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (it > 3 && done()) return
            Thread.sleep(10)
        }
        throw AssertionError("screen did not settle")
    }

    val MainActivity.nav: NavController get() = findNavController(R.id.mainNavFragment)

    /** The fragment the graph shows, or the page that the menu shows in its container. */
    val MainActivity.screen: Fragment get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    val MainActivity.page: Fragment? get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.container)

    /** A view and all the views inside it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Opens the drawer with its opener (the first view above the pages) and taps [item] in it. */
    fun MainActivity.openFromDrawer(item: Int) {
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        ((drawer.getChildAt(0) as ViewGroup).getChildAt(0)).performClick()
        // The drawer slides in on draw passes, which Robolectric does not run by itself.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); drawer.computeScroll() }
        check(drawer.isDrawerOpen(GravityCompat.START))
        click(item)
    }

    fun MainActivity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The texts a view shows (with [all], also those of a view not yet attached). */
    fun texts(view: View, all: Boolean = false): List<String> = when {
        !all && !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), all) }
        else -> emptyList()
    }
}
