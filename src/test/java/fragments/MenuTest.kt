package fragments

import com.sellemex.netcheck.MainActivity
import com.sellemex.netcheck.R
import fragments.Screens.click
import fragments.Screens.idle
import fragments.Screens.launch
import fragments.Screens.nav
import fragments.Screens.openFromDrawer
import fragments.Screens.page
import fragments.Screens.screen
import fragments.Screens.texts
import fragments.bottommenu.HistoryFragment
import fragments.bottommenu.MainFragment
import fragments.bottommenu.MenuContainerFragment
import fragments.bottommenu.TestViewModel
import fragments.bottommenu.tilemap.TileMapFragment
import fragments.networkstatus.NetworkStatusFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /** The three tabs' texts: only the selected tab shows its title. */
    private fun MainActivity.tabs() = listOf(R.id.llTestMenuChild, R.id.llMapMenuChild, R.id.llHistoryMenuChild)
        .map { texts(findViewById(it)).joinToString() }

    @Test
    fun tabsSwapTheirPagesAndTheDrawerOpensEachPageThatBackLeaves() {
        TestViewModel.Page.num = 1
        Screens.grantAll()
        val activity = launch()
        assertTrue(activity.page is MainFragment)
        assertEquals(listOf("Speed test", "", ""), activity.tabs())
        activity.click(R.id.llMapMenuChild)
        assertTrue(activity.page is TileMapFragment)
        assertEquals(listOf("", "Map", ""), activity.tabs())
        activity.click(R.id.llHistoryMenuChild)
        assertTrue(activity.page is HistoryFragment)
        assertEquals(listOf("", "", "History"), activity.tabs())
        // No test saved yet: the history shows its empty state.
        assertEquals(listOf(activity.getString(R.string.no_tests_title), activity.getString(R.string.no_tests_body)),
            texts(activity.page!!.requireView()))

        for ((item, page) in listOf(R.id.tvAbout to R.string.about_text, R.id.tvLegalNotes to R.string.legal_notes_text)) {
            activity.openFromDrawer(item)
            assertEquals(listOf(activity.getString(page)), texts(activity.screen.requireView()))
            activity.onBackPressed()
            idle()
            assertTrue(activity.screen is MenuContainerFragment)
        }
        activity.openFromDrawer(R.id.tvPrivacyPolicy)
        assertEquals(R.id.privacyPolicyFragment, activity.nav.currentDestination?.id)
        activity.click(R.id.ivBackButton)
        activity.openFromDrawer(R.id.tvNetworkStatus)
        assertTrue(activity.screen is NetworkStatusFragment)
        activity.click(R.id.ivBackButton)
        assertTrue(activity.screen is MenuContainerFragment)
        // The menu comes back on the tab chosen last.
        assertTrue(activity.page is HistoryFragment)
    }
}
