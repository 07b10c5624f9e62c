package sqliteDB.repositories

import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.data.FPAddressData
import com.sellemex.netcheck.java.data.FPPointData
import com.sellemex.netcheck.java.data.FPTestData
import com.sellemex.netcheck.java.system.SystemDefsI.ENFPTestStatus
import com.sellemex.netcheck.java.system.location.Point
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sqliteDB.awaitValue
import sqliteDB.closeTestDatabase

@RunWith(RobolectricTestRunner::class)
class FloorPlanRepositoryTest {
    @After
    fun closeDatabase() = closeTestDatabase()

    @Test
    fun savesAddressPlansAndPointsAndReadsCompletedAndOpenPlansBack() {
        val repository = FloorPlanRepository(RuntimeEnvironment.getApplication())
        // The inserts that return ids block, so they run off the main thread as in the app.
        val (doneId, openId) = Executors.newSingleThreadExecutor().submit(Callable {
            val addressId = repository.saveFPAddress(FPAddressData(buildingName = "Tower", city = "Berlin"))
            repository.saveFloorPlan("Office Wifi", FPTestData(fpName = "Floor 1", fpTestStatus = ENFPTestStatus.COMPLETED), addressId) to
                repository.saveFloorPlan(floorPlanData = FPTestData(fpName = "Floor 2"), addressId = null)
        }).get()
        repository.saveFPTestPoint(doneId, FPPointData(point = Point(1.5f, 2f), pointName = "A", download = 30e6))

        val completed = FPTestData(repository.getCompletedFPTests()
            .awaitValue { it?.singleOrNull()?.fpTestPoints?.isNotEmpty() == true }!!.single()!!)
        assertEquals(listOf(doneId, "Floor 1", ENFPTestStatus.COMPLETED, "Tower", "Berlin"),
            listOf(completed.fpTestId, completed.getFPName(), completed.getFPStatus(), completed.getAddress().buildingName, completed.getAddress().city))
        val point = completed.getTestPoints().single()
        assertEquals(listOf(Point(1.5f, 2f), "A", R.color.transparent_red, R.color.blue),
            listOf(point.point, point.pointName, point.getFillColor(), point.getBorderColor()))

        val open = FPTestData(repository.getInCompletedFPTests().awaitValue { it?.isNotEmpty() == true }!!.single()!!)
        assertEquals(listOf(openId, "Floor 2", ENFPTestStatus.UNKNOWN, 0),
            listOf(open.fpTestId, open.getFPName(), open.getFPStatus(), open.getTestPoints().size))

        repository.updateFPStatus(openId, ENFPTestStatus.COMPLETED.name)
        assertEquals(2, repository.getCompletedFPTests().awaitValue { it?.size == 2 }!!.size)
    }
}
