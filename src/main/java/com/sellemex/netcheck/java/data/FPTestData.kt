package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI.ENFPTestStatus
import com.sellemex.netcheck.java.system.SystemDefsI.ENFPTestType
import sqliteDB.relations.FloorPlanTestResult

/**
 * FloorPlan test data related with the database.
 */
class FPTestData {

    /** DB id of this test. */
    var fpTestId: Long? = null
    /** FloorPlan name. */
    private var fpName: String? = null
    /** Test status. */
    private var fpTestStatus = ENFPTestStatus.UNKNOWN
    /** Test type. */
    private var testType = ENFPTestType.DOWNLOAD
    /** Date and time. */
    private var dateTime = ""
    /** Image URI. */
    private var fpImageURI: String? = null
    /** FloorPlan address information. */
    private var address = FPAddressData()
    /** FloorPlan pre-defined test points. */
    private var testPoints = ArrayList<FPPointData>()

    /**
     * FPTestData constructor.
     *
     * @param fpTestId test id on the database
     * @param fpName FloorPlan name
     * @param fpTestStatus test status
     * @param testType test type
     * @param dateTime test date-time
     * @param fpImageURI image URI
     * @param address FloorPlan address information
     * @param testPoints FloorPlan pre-defined test points
     */
    constructor(fpTestId: Long? = null,
                fpName: String? = null,
                fpTestStatus: ENFPTestStatus = ENFPTestStatus.UNKNOWN,
                testType: ENFPTestType = ENFPTestType.DOWNLOAD,
                dateTime: String = "",
                fpImageURI: String? = null,
                address: FPAddressData = FPAddressData(),
                testPoints: ArrayList<FPPointData> = ArrayList()) {

        this.fpTestId = fpTestId
        this.fpName = fpName
        this.fpTestStatus = fpTestStatus
        this.testType = testType
        this.dateTime = dateTime
        this.fpImageURI = fpImageURI
        this.address = address
        // The list is stored by reference, not copied. Later addTestPoints or clearTestPoints
        // calls also change the caller's list.
        this.testPoints = testPoints
    }

    /**
     * Empty constructor.
     */
    constructor()

    /**
     * FPTestData constructor from native DB object.
     *
     * @param testPlanTest DB object
     */
    constructor(testPlanTest: FloorPlanTestResult) {
        this.fpTestId = testPlanTest.floorPlan.fpTestId
        // The type is replaced only when the column is non-null, so otherwise DOWNLOAD stays.
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        testPlanTest.floorPlan.fpTestType?.let { this.testType = ENFPTestType.valueOf(it)}
        this.fpImageURI = testPlanTest.floorPlan.fpImageURI
        // Without an address row, the empty FPAddressData default is kept.
        testPlanTest.address?.let { this.address = FPAddressData(it) }
        this.fpName = testPlanTest.floorPlan.fpName
        // The status has no null guard. valueOf throws IllegalArgumentException if the stored name
        // matches no ENFPTestStatus constant.
        this.fpTestStatus = ENFPTestStatus.valueOf(testPlanTest.floorPlan.fpStatus)
        this.dateTime = testPlanTest.testInfo.dateTime
        // Each DB point is converted through the FPPointData(FPTestPoint) constructor, keeping the
        // DB order.
        this.testPoints = testPlanTest.fpTestPoints?.map { point -> FPPointData(point) } as ArrayList<FPPointData>
    }

    /**
     * FPTestData constructor from an image URI.
     *
     * @param imageURI image URI
     */
    constructor(imageURI: String?) {
        // All other fields keep their defaults: UNKNOWN status, DOWNLOAD type, empty date, no
        // points.
        this.fpImageURI = imageURI
    }

    /**
     * Method to add test points.
     *
     * @param points new test points
     */
    fun addTestPoints(points: List<FPPointData>) {
        // Appends after the existing points and does not check for duplicates.
        testPoints.addAll(points)
    }

    fun clearTestPoints() {
        this.testPoints.clear()
    }

    /**
     * Get the list of test points.
     *
     * @return test points list.
     */
    fun getTestPoints() = testPoints.toMutableList()

    fun getAddress(): FPAddressData = address

    fun getDateTime(): String = dateTime

    fun getFPImageURI(): String? = fpImageURI

    fun getFPName(): String? = fpName

    fun getFPStatus(): ENFPTestStatus = fpTestStatus

    fun getTestType(): ENFPTestType = testType

    fun setAddress(address: FPAddressData) {
        this.address = address
    }

    fun setDateTime(dateTime: String) {
        this.dateTime = dateTime
    }

    fun setFPImageURI(uri: String) {
        fpImageURI = uri
    }

    fun setFPName(name: String?) {
        fpName = name
    }

    fun setFPStatus(status: ENFPTestStatus) {
        fpTestStatus = status
    }

    fun setTestType(type: ENFPTestType) {
        testType = type
    }
}
