package fragments.bottommenu

import com.sellemex.netcheck.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rating bands the result screen shows, at their edges. */
class TestViewModelRulesTest {
    private val vm = TestViewModel()

    @Test
    fun ratingsFollowTheirBandsAndEachEmojiHasItsWord() {
        // Throughput in Mbit/s: an edge value belongs to the lower band.
        assertEquals(listOf(R.drawable.blockred, R.drawable.blockred, R.drawable.blockorange, R.drawable.blockblue, R.drawable.blockgreen),
            listOf(null, 3.0, 25.0, 50.0, 50.1).map { vm.trafficEstimationBlock(it) })
        // Ping in ms: below 0.1 and above 250 are red, NaN too.
        assertEquals(listOf(R.drawable.emojired, R.drawable.emojigreen, R.drawable.emojiblue, R.drawable.emojiorange, R.drawable.emojired, R.drawable.emojired),
            listOf(0.05, 10.0, 75.0, 250.0, 250.1, Double.NaN).map { vm.pingEstimation(it) })
        assertEquals(listOf(R.string.bad, R.string.fair, R.string.good, R.string.awesome, R.string.unknown),
            listOf(R.drawable.emojired, R.drawable.emojiorange, R.drawable.emojiblue, R.drawable.emojigreen, R.drawable.rectanglered)
                .map { vm.matchStatusWithIcon(it) })
    }
}
