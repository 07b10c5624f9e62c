/*
 * Lists past test results in a RecyclerView, fed by LiveData from a history repository and
 * observed for the lifetime of the view. Each non-empty emission refills the single list the
 * adapter holds and appends one blank entry. It then flags the first entry of each calendar date,
 * hides the empty-state views and redraws the list. Tapping a row marks it as coming from history,
 * posts it to the activity-scoped TestViewModel and navigates to the result screen.
 */
package fragments.bottommenu

import adapter.TestAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentHistoryBinding
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.sqliteDB.repositories.TestHistoryRepository
import com.sellemex.netcheck.java.system.SystemTools

class HistoryFragment : Fragment() {

    private var _binding: FragmentHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val binding get() = _binding!!

    private val vm: TestViewModel by activityViewModels()
    private var repository: TestHistoryRepository? = null
    private var testAdapter: TestAdapter? = null
    /**
     * The adapter is given this exact instance, so updates must change it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private var testList: ArrayList<AllTestResultData> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.presenter = this
        val context = SystemTools.safelyRequireContext(this)?: return
        repository = TestHistoryRepository(context)
        // Bound to viewLifecycleOwner, so no emission arrives after onDestroyView nulls the
        // binding. An empty emission changes nothing, leaving the previous rows and empty-state
        // views as they were.
        repository?.allTests?.observe(viewLifecycleOwner) { tests ->
            if (tests.isNotEmpty()) {
                testList.clear()
                testList.addAll(tests)
                testList.add(AllTestResultData())
                markFirstTestOfEachDate(testList)
                hideUfoIfListNotEmpty()
                testAdapter?.notifyDataSetChanged()
            }
        }
        // The observer is registered first, but LiveData delivers only once the view is STARTED,
        // which is after this call, so testAdapter is set by then.
        setupListAdapter()
        // Shared state on TestViewModel, written each time this view is created.
        TestViewModel.Page.num = 3
    }

    /**
     * Groups entries by formatted date in a LinkedHashMap, keeping the order in which each date
     * first appears. Only the element at index 0 of each group is set to true. For dates [A, A, B,
     * A], the first A and the B get the flag. Entries are never reset to false here.
     */
    private fun markFirstTestOfEachDate(testList: ArrayList<AllTestResultData>) {
        val map: MutableMap<String?, ArrayList<AllTestResultData?>?> = LinkedHashMap()
        for (testData in testList) {
            val date = SystemTools.formatDate(testData.dateTime)
            var listForDate = map[date]
            if (listForDate == null) {
                listForDate = ArrayList()
                map[date] = listForDate
            }
            listForDate.add(testData)
        }
        for (date in map.keys) {
            val count = map[date]!!.size
            for (i in 0 until count) {
                if (i == 0) map[date]!![i]!!.date = true
            }
        }
    }

    private fun hideUfoIfListNotEmpty() {
        if (testList.isNotEmpty()) {
            // INVISIBLE rather than GONE, so these views keep their layout space.
            binding.ivUfo.visibility = View.INVISIBLE
            binding.tvEmptyTitle.visibility = View.INVISIBLE
            binding.tvBodyTitle.visibility = View.INVISIBLE
        } else {
            binding.ivUfo.visibility = View.VISIBLE
            binding.tvEmptyTitle.visibility = View.VISIBLE
            binding.tvBodyTitle.visibility = View.VISIBLE
        }
    }

    private fun setupListAdapter() {
        testAdapter = TestAdapter(testList) { testData ->
            testData.isFromHistory = true
            // Because vm is activity-scoped, the result fragment in the same activity reads this
            // same data.
            vm.postTestLiveData(testData)
            safelyNavigate(findNavController(), R.id.action_menuContainerFragment_to_resultFragment)
        }
        binding.rvResults.layoutManager = LinearLayoutManager(context)
        binding.rvResults.adapter = testAdapter
    }

    // Navigation failures are logged instead of crashing the app.
    private fun safelyNavigate(navController: NavController, resId: Int, args: Bundle? = null) {
        try {
            navController.navigate(resId, args)
        } catch (e: Exception) {
            Log.e("NetCheckTest", e.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; the binding getter throws after this
        // until the next onCreateView.
        _binding = null
    }
}
