/*
 * Stores floor plan surveys through the test database's DAOs: building addresses, floor plan
 * records, and the test points measured on a plan. The address and floor plan saves run on the
 * calling thread and return the DAO's insert result, which callers use as the addressId and fpId
 * for later calls. Updates and test point inserts are launched on an IO coroutine scope and never
 * awaited. saveFloorPlan first writes a TestInfo row with network, time and location context, then
 * links the floor plan to it.
 */
package sqliteDB.repositories

import android.content.Context

import com.sellemex.netcheck.java.data.FPAddressData
import com.sellemex.netcheck.java.data.FPPointData
import com.sellemex.netcheck.java.data.FPTestData
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import sqliteDB.DAOs.FloorPlanAddressDAO
import sqliteDB.DAOs.FloorPlanDAO
import sqliteDB.TestDatabase
import sqliteDB.entities.FPAddress
import sqliteDB.entities.FPTestPoint
import sqliteDB.entities.FloorPlan
import sqliteDB.entities.TestInfo

class FloorPlanRepository(val context: Context) {

    /**
     * The builder's result is force-unwrapped, so a null database makes construction throw.
     */
    private var testDatabase: TestDatabase =
        TestDatabase.buildDatabase(context)!!
    /**
     * Work launched here is not awaited, so callers cannot tell when an update or insert has
     * finished or whether it failed.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val testInfoDAO: TestInfoDAO
    private val floorPlanDAO: FloorPlanDAO
    private val fPAddressDAO: FloorPlanAddressDAO

    /**
     * Property initializers and init blocks run in declaration order, so testDatabase is already
     * built when the DAOs are fetched here.
     */
    init {
        testInfoDAO = testDatabase.testInfoDAO()
        floorPlanDAO = testDatabase.floorPlanDAO()
        fPAddressDAO = testDatabase.fpAddressDAO()
    }

    /** FLOOR PLAN ADDRESS*/
    fun saveFPAddress(address: FPAddressData) : Long {
        // No addressId is passed, so the entity is built from the descriptive fields only.
        val mAddress = FPAddress(
            buildingName =  address.buildingName,
            streetAddress = address.streetAddress,
            postalCode = address.postalCode,
            city = address.city,
            country = address.country)
            // Runs on the calling thread and returns the Long from the DAO insert, which callers
            // can pass to saveFloorPlan as addressId.
            return  fPAddressDAO.insertFPAddress(mAddress)
    }
    fun updateFPAddress(address: FPAddressData){
        coroutineScope.launch {
            // Addresses without an id have not been stored yet, so there is nothing to update
            address.addressId?.let { addressId ->
                fPAddressDAO.updateFPAddress(addressId,
                    address.buildingName,
                    address.streetAddress,
                    address.postalCode,
                    address.city,
                    address.country)
            }
        }
    }
    /**
     * Launched in the background with no check that the id exists.
     */
    fun updateFPBuildingName(addressId: Long,name: String) {
        coroutineScope.launch {
            fPAddressDAO.updateFPBuildingName(addressId, name)
        }
    }

    /**
     * Both reads return the DAO results unchanged.
     */
    fun getFPAddresses() = fPAddressDAO.getFPAddresses()
    fun getFPAddress(addressId: Long) = fPAddressDAO.getFPAddress(addressId)

    /** FLOOR PLAN*/
    fun saveFloorPlan(connectionName: String? = null, floorPlanData: FPTestData, addressId: Long?): Long {
        // The TestInfo insert comes first because its id is the floor plan's first field; both
        // inserts run on the calling thread.
        val testInfoId = saveTestInfo(testType = "FloorPlan", connectionName = connectionName)
        // Test type and status are stored as their name strings, so updateFPStatus should be given
        // a matching name.
        val mFloorPlan = FloorPlan(
            testInfoId,
            floorPlanData.getTestType().name,
            floorPlanData.getFPStatus().name,
            addressId,
            floorPlanData.getFPName(),
            floorPlanData.getFPImageURI()
        )
        // The returned value is the fpId that updateFPStatus, updateFPName and saveFPTestPoint
        // take.
        return floorPlanDAO.insertFloorPlan(mFloorPlan)
    }
    fun updateFPStatus(fpId: Long, fpStatus: String){
        coroutineScope.launch {
            floorPlanDAO.updateFPStatus(fpId, fpStatus)
        }
    }
    fun updateFPName(fpId: Long, name: String){
        coroutineScope.launch {
            floorPlanDAO.updateFPName(fpId, name)
        }
    }

    /**
     * The entity is built on the calling thread, so values are taken when the call is made, even
     * though the insert runs later; a null point stores null for both x and y.
     */
    fun saveFPTestPoint(fpId: Long, fpPointData: FPPointData) {
        val testPoint = FPTestPoint(
            fpId,
            ping = fpPointData.ping,
            fpPointData.download,
            fpPointData.upload,
            fpPointData.signalStrength,
            fpPointData.cellId,
            fpPointData.phyCellId,
            fpPointData.mcc,
            fpPointData.mnc,
            fpPointData.point?.x,
            fpPointData.point?.y,
            fpPointData.pointName,
            fpPointData.dateTime
        )
        coroutineScope.launch {
            floorPlanDAO.insertFPTestPoint(testPoint)
        }
    }

    /**
     * Both queries pass straight through to the DAO.
     */
    fun getCompletedFPTests() = floorPlanDAO.getCompletedFPTests()
    fun getInCompletedFPTests() = floorPlanDAO.getInCompletedFPTests()

    /** BASIC INFORMATION*/

    private fun saveTestInfo(testType: String, connectionName: String? = null): Long {
        // Captures connection type, network technology, current time, place and location at the
        // moment of saving; lat and lng stay null when no location is available.
        return testInfoDAO.insert (
            TestInfo(
                networkType = SystemTools.getDataConnectionType(context).name,
                networkTechnology= SystemTools.nwTechnology(context).name,
                connectionName = connectionName,
                dateTime= SystemTools.currentDateTime(),
                place= SystemTools.userPlace,
                lat=LocationHandler.getUserLocation()?.latitude,
                lng=LocationHandler.getUserLocation()?.longitude,
                testType = testType
            )
        )
    }
}
