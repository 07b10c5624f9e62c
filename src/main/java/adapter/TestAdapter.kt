/*
 * Adapts a list of stored network test results for a RecyclerView, one row per item. Each
 * ViewHolder binds one result: it formats upload, download, ping and data usage through
 * SystemTools, picks a connection icon and shows a date label when the item carries one. The
 * holder exposes itself to the layout as its presenter. Its testClick passes the last bound item
 * to the onClick lambda given to the adapter. Items with no upload, download or ping keep their
 * row space but are hidden.
 */
package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.LayoutTestResultBinding
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools

class TestAdapter(private val dataSet: ArrayList<AllTestResultData>, private val onClick: (AllTestResultData) -> Unit) :
    RecyclerView.Adapter<TestAdapter.ViewHolder>() {

    /**
     * Provides a reference to the type of views that you are using
     * (custom ViewHolder)
     */
    class ViewHolder(
        private val binding: LayoutTestResultBinding,
        val onClick: (AllTestResultData) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and replaced on each rebind of a recycled holder, so a click reports the
         * item now shown; it stays null before the first bind, and testClick then does nothing.
         */
        private var currentTest: AllTestResultData? = null

        fun testClick() {
            currentTest?.let {
                onClick(it)
            }
        }

        fun bind(test: AllTestResultData, dataSet: ArrayList<AllTestResultData>) {
            binding.presenter = this
            currentTest = test

            // INVISIBLE keeps the row's height while GONE drops the date label. The other text
            // views are not cleared, so they may keep a recycled item's values, hidden under the
            // invisible card.
            if (test.upload == null && test.download == null && test.ping == null) {
                binding.cvTestResult.visibility = View.INVISIBLE
                binding.tvDate.visibility = View.GONE
            } else {
                binding.tvTime.text = SystemTools.formatTime(test.dateTime)
                // formatListDate also sets tvDate's visibility, not only its text.
                binding.tvDate.text = formatListDate(test.dateTime, test.date)
                binding.tvUploadResult.text = populateThroughput(test.upload)
                binding.tvDownloadResult.text = populateThroughput(test.download)
                binding.tvPingResult.text = populatePingListResult(test.ping, test.pingTestStatus)
                binding.tvDataUsage.text = populateDataUsage(test.pfDataUsage?.toDouble())

                binding.ivConnType.setImageDrawable(
                    setConnIcon(
                        binding.ivConnType.context,
                        test.wifiOrMobile
                    )
                )
                binding.tvConnType.text = test.networkType
                // Needed because a recycled holder may have been made INVISIBLE by an earlier
                // empty item.
                binding.cvTestResult.visibility = View.VISIBLE
            }
        }

        private fun populatePingListResult(
            ping: Double?,
            testStatus: SystemDefsI.EnTestState
        ): String {
            // NaN and 0.0 count as no result, so the test state's enum name is shown instead. A
            // value is truncated, not rounded: 23.7 becomes "23ms".
            return if (ping != null && !ping.isNaN() && ping != 0.0) {
                "${ping.toInt()}ms"
            } else {
                testStatus.name
            }
        }

        private fun populateThroughput(value: Double?): String {
            // Zero is treated like a missing value and shows "---". The formatted number and its
            // unit are joined with no space.
            if (value != null && value != 0.0) {
                return SystemTools.convertBitsToFormat(value) + SystemTools.getTrafficUnitFromBits(value)
            } else
                return "---"
        }

        private fun populateDataUsage(value: Double?): String {
            if (value != null && value != 0.0) {
                // Uses the same number formatter as throughput, but the unit comes from the
                // bytes-based helper.
                return SystemTools.convertBitsToFormat(value) + SystemTools.getTrafficUnitFromBytesDU(value)
            } else return "---"
        }

        private fun setConnIcon(context: Context, type: Int?): Drawable? {
            // Null gives the unknown icon, 0 gives the signal icon, and any other value gives the
            // wifi icon.
            return if (type == null) {
                ContextCompat.getDrawable(context, R.drawable.ic_unknown)
            } else if (type == 0) {
                ContextCompat.getDrawable(context, R.drawable.ic_signal)
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_wifi)
            }
        }

        private fun formatListDate(dateTime: String?, hasDate: Boolean): String {
            if (dateTime == null) {
                binding.tvDate.visibility = View.GONE
                return ""
            }
            // Today and yesterday are recomputed from the clock on every bind. Yesterday is now
            // minus 86,400,000 ms, exactly 24 hours.
            val today = SystemTools.formatDate(System.currentTimeMillis())
            val yesterday = SystemTools.formatDate(System.currentTimeMillis() - 86400000L)
            return if (hasDate) {
                binding.tvDate.visibility = View.VISIBLE
                val formattedDate = SystemTools.formatDate(dateTime)
                // The two dates are compared as formatted strings, so a match depends on both
                // formatDate overloads producing the same text.
                if (formattedDate == today) {
                    binding.tvDate.context.getString(R.string.today)
                } else if (formattedDate == yesterday) {
                    binding.tvDate.context.getString(R.string.yesterday)
                } else {
                    SystemTools.formatDate(dateTime)
                }
            } else {
                binding.tvDate.visibility = View.GONE
                ""
            }
        }
    }


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        return ViewHolder(
            LayoutTestResultBinding.inflate(
                LayoutInflater.from(
                    viewGroup.context
                ), viewGroup, false
            ), onClick
        )
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val currentTest = dataSet[position]
        viewHolder.bind(currentTest, dataSet)
    }

    // Return the size of your data set (invoked by the layout manager)
    override fun getItemCount() = dataSet.size


}
