/*
 * Hosts a bottom menu with three slots (speed test, map, history) and a navigation drawer in one
 * screen. On view creation it binds the drawer header, sets fade transitions, configures the
 * drawer through AppBarConfiguration and then reopens the page whose number TestViewModel.Page.num
 * holds. Each select*Page method redraws all three menu slots, two as unselected and one as
 * selected, then swaps a new page fragment into R.id.container. Drawer entries navigate through
 * the nav graph via a wrapper that logs failures instead of throwing. Both bindings get this
 * fragment as presenter, giving their layouts access to the public methods.
 */
package fragments.bottommenu

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.transition.TransitionInflater
import com.sellemex.netcheck.BuildConfig
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentMenuContainerBinding
import com.sellemex.netcheck.databinding.LayoutNavDrawerBinding
import com.sellemex.netcheck.java.system.SystemTools
import fragments.bottommenu.tilemap.TileMapFragment

class MenuContainerFragment : Fragment() {

    private var _binding: FragmentMenuContainerBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    private val vm: TestViewModel by activityViewModels()

    private lateinit var drawerBinding: LayoutNavDrawerBinding

    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     *
     * Fragment live cycle
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMenuContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the layout evaluates any presenter expression.
        binding.presenter = this

        // set up the nav drawer header
        bindNavDrawer()

        addEnterAndExitTransitions()

        // set up the navigation drawer
        addNavigationDrawer(view)

        // navigate to previous page
        selectPage(TestViewModel.Page.num)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this point any access to binding throws a NullPointerException.
        _binding = null
    }

    // 1 = speed test, 2 = map, 3 = history
    private fun selectPage(pageNum: Int) {
        // Any number other than 1, 2 or 3 matches no branch, so no slot is redrawn and no page
        // fragment is loaded. For example, 2 restores the map page.
        when(pageNum) {
            1 -> selectStartPage()
            2 -> selectMapPage()
            3 -> selectHistoryPage()
        }
    }

    /**
     * bind nav drawer
     */

    private fun bindNavDrawer() {
        // The header at index 0 is already inflated by the NavigationView, so bind wraps it rather
        // than inflating a new view; drawerBinding is initialized only here.
        drawerBinding = LayoutNavDrawerBinding.bind(binding.navigationView.getHeaderView(0))
        drawerBinding.presenterNavDrawer = this
        drawerBinding.tvVersion.text = BuildConfig.VERSION_NAME
    }

    /**
     *
     * add transitions
     */

    private fun addEnterAndExitTransitions() {
        // When no context is available the method returns early and the fragment keeps its default
        // transitions.
        val context = SystemTools.safelyRequireContext(this) ?: return
        TransitionInflater.from(context).apply {
            // Inside apply the inflater is the receiver, but enterTransition and exitTransition
            // still resolve to this fragment's properties.
            enterTransition = inflateTransition(android.R.transition.fade)
            exitTransition = inflateTransition(android.R.transition.fade)
        }
    }

    /**
     *
     * add navigation drawer
     */

    private fun addNavigationDrawer(view: View) {
        val drawerLayout = view.findViewById<DrawerLayout>(R.id.drawerLayout)

        val navGraph = findNavController().graph

        // The drawer is stored as the openable layout so that openNavDrawer can reach it later
        // without another view lookup.
        appBarConfiguration = AppBarConfiguration.Builder(navGraph)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener {
                // Returning false reports that the fallback did not handle navigate-up.
                false
            }
            .build()

        // Unlocked lets the user open and close the drawer by swiping as well as through
        // openNavDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun openNavDrawer() {
        // appBarConfiguration is lateinit, so calling this before onViewCreated throws; the !!
        // assumes a drawer layout was found there.
        appBarConfiguration.openableLayout!!.open()
    }

    fun openAboutPage() {
        findNavController().safelyNavigate(R.id.action_menuContainerFragment_to_aboutFragment)
    }

    fun openLegalNotesPage() {
        findNavController().safelyNavigate(R.id.action_menuContainerFragment_to_legalNotesFragment)
    }

    fun openPrivacyPolicyPage() {
        findNavController().safelyNavigate(R.id.action_menuContainerFragment_to_privacyPolicyFragment)
    }

    fun openNetworkStatusPage() {
        findNavController().safelyNavigate(R.id.action_menuContainerFragment_to_networkStatusFragment)
    }

    private fun NavController.safelyNavigate(resId: Int, args: Bundle? = null) {
        // NavController.navigate throws IllegalArgumentException when the action is unknown from
        // the current destination, for instance after a quick second tap. Such exceptions are
        // logged and dropped here.
        try {
            navigate(resId, args)
        }
        catch (e: Exception) {
            Log.e("NetCheckTest", e.toString())
        }
    }

    /**
     * set up button layouts
     */

    private fun loadSelectedLayout(view: View, container: Int, @StringRes titleId: Int, @DrawableRes iconId: Int) {
        val layout = view.findViewById<LinearLayout>(container)
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the slot.
        val contentView: View = layoutInflater.inflate(R.layout.layout_selected_toolbar, null)
        contentView.findViewById<TextView>(R.id.tvTitle).text = resources.getText(titleId)
        contentView.findViewById<ImageView>(R.id.ivIcon).setImageResource(iconId)
        // Clearing first keeps each slot at exactly one child, whichever state it showed before.
        layout.removeAllViews()
        layout.addView(contentView)
    }

    private fun loadUnselectedLayout(view: View, container: Int, @DrawableRes iconId: Int) {
        val layout = view.findViewById<LinearLayout>(container)
        val contentView: View = layoutInflater.inflate(R.layout.layout_unselected_toolbar, null)
        contentView.findViewById<ImageView>(R.id.ivIcon).setImageResource(iconId)
        layout.removeAllViews()
        layout.addView(contentView)
    }

    /**
     * Only the two other slots are redrawn. For example, llMapMenuChild resets the test and
     * history slots, and the caller redraws the map slot as selected. Any other id leaves every
     * slot unchanged.
     */
    private fun unselectAllMenuItems(view: View, selectedLayout: Int) {
        when (selectedLayout) {
            R.id.llTestMenuChild -> {
                loadUnselectedLayout(view, R.id.llMapMenuChild, R.drawable.ic_map)
                loadUnselectedLayout(view, R.id.llHistoryMenuChild, R.drawable.ic_watch)
            }
            R.id.llMapMenuChild -> {
                loadUnselectedLayout(view, R.id.llTestMenuChild, R.drawable.ic_speedometer)
                loadUnselectedLayout(view, R.id.llHistoryMenuChild, R.drawable.ic_watch)
            }
            R.id.llHistoryMenuChild -> {
                loadUnselectedLayout(view, R.id.llTestMenuChild, R.drawable.ic_speedometer)
                loadUnselectedLayout(view, R.id.llMapMenuChild, R.drawable.ic_map)
            }
        }
    }

    /**
     *
     * navigate to start page
     */

    fun selectStartPage() {
        // view is null before onCreateView and after the view is destroyed, so this guard keeps
        // the requireView calls below from throwing.
        if (view == null) return

        unselectAllMenuItems(requireView(), R.id.llTestMenuChild)
        loadSelectedLayout(
            requireView(),
            R.id.llTestMenuChild,
            R.string.speed_test,
            R.drawable.ic_speedometer
        )

        // A fresh instance is created on every call, even when this page is already shown.
        loadFragmentInFrame(MainFragment())
    }

    /**
     *
     * navigate to map page
     */

    fun selectMapPage() {
        if (view == null) return

        unselectAllMenuItems(requireView(), R.id.llMapMenuChild)
        loadSelectedLayout(
            requireView(),
            R.id.llMapMenuChild,
            R.string.map,
            R.drawable.ic_map
        )

        loadFragmentInFrame(TileMapFragment())
    }

    /**
     *
     * navigate to history page
     */

    fun selectHistoryPage() {
        if (view == null) return

        unselectAllMenuItems(requireView(), R.id.llHistoryMenuChild)
        loadSelectedLayout(
            requireView(),
            R.id.llHistoryMenuChild,
            R.string.history,
            R.drawable.ic_watch
        )

        loadFragmentInFrame(HistoryFragment())
    }

    private fun loadFragmentInFrame(fragment: Fragment) {
        // No back stack entry is added, so Back does not return to the previous page. commit runs
        // asynchronously.
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    /**
     *
     * Does not save any instance state
     */

    override fun onSaveInstanceState(outState: Bundle) {
    }
}
