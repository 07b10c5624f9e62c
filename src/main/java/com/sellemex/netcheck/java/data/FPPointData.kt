package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.Point
import sqliteDB.entities.FPTestPoint

/**
 * FloorPlan pre-defined test points.
 */
class FPPointData {

    /** Point id. */
    var id: Int = 0
    /** Point coordinates. */
    var point: Point? = null
    /** Test point name. */
    var pointName: String? = null
    /** Ping. */
    var ping: Double? = null
    /** Download speed. */
    var download: Double? = null
    /** Upload speed. */
    var upload: Double? = null
    /** Signal strength */
    var signalStrength: Int? = null
    /** Cell Id */
    var cellId: String? = null
    /** Physical Cell Id */
    var phyCellId: String? = null
    /** Mobile country code */
    var mcc: String? = null
    /** Mobile network code */
    var mnc: String? = null
    /** Test Date/Time */
    var dateTime: String? = null

    /**
     * FPPointData default constructor.
     *
     * @param id point id
     * @param point point coordinates
     * @param pointName point name
     * @param ping ping
     * @param download download speed
     * @param upload upload speed
     */
    constructor(id: Int = 0,
                point: Point? = null,
                pointName: String? = null,
                ping: Double? = null,
                download: Double? = null,
                upload: Double? = null,
                signalStrength: Int? = null,
                cellId: String? = null,
                phyCellId: String? = null,
                mcc: String? = null,
                mnc: String? = null,
                dateTime: String? = null) {

        this.id = id
        this.point = point
        this.pointName = pointName
        this.ping = ping
        this.download = download
        this.upload = upload
        this.signalStrength = signalStrength
        this.cellId = cellId
        this.phyCellId = phyCellId
        this.mcc = mcc
        this.mnc = mnc
        this.dateTime = dateTime
    }

    /**
     * Empty constructor.
     */
    constructor()

    /**
     * Constructor based on a DB object.
     *
     * @param fpTestPoint db object
     */
    constructor(fpTestPoint: FPTestPoint) {
        // Reading the coordinates into locals lets both be null-checked once and then passed to
        // Point as non-null values.
        val x = fpTestPoint.x
        val y = fpTestPoint.y

        id = fpTestPoint.id.toInt()
        // A Point is built only when both coordinates are present. Otherwise point stays null,
        // even if one coordinate exists.
        if (x != null && y != null) {
            point = Point(x, y)
        }
        pointName = fpTestPoint.pointName
        ping = fpTestPoint.ping
        download = fpTestPoint.download
        upload = fpTestPoint.upload
        signalStrength = fpTestPoint.signalStrength
        cellId = fpTestPoint.cellId
        phyCellId = fpTestPoint.phyCellId
        mcc = fpTestPoint.mcc
        mnc = fpTestPoint.mnc
        dateTime = fpTestPoint.dateTime
    }

    /**
     * Return the point fill color according to its speed.
     *
     * @return id of color
     */
    fun getFillColor(): Int {
        // Download takes precedence over upload. The stored speed goes through bitsToMbits before
        // the Mbps thresholds apply. With neither speed set, the result is transparent_red.
        return when {
            download != null ->
                getFillColorForMbps(SystemTools.bitsToMbits(download!!))
            upload != null ->
                getFillColorForMbps(SystemTools.bitsToMbits(upload!!))
            else ->
                R.color.transparent_red
        }
    }

    /**
     * Based on the speed, returns the point fill color.
     *
     * @param speedMbps download/upload speed
     *
     * @return id of color
     */
    private fun getFillColorForMbps(speedMbps: Double): Int {
        // Bands are [0, 3), [3, 25), [25, 50) and 50 or more, so 10 Mbps gives colorPrimary. A
        // negative speed lands in the first band. NaN fails every comparison and falls to green.
        return when {
            speedMbps < 3.0 ->
                R.color.red
            speedMbps < 25.0 ->
                R.color.colorPrimary
            speedMbps < 50.0 ->
                R.color.transparent_red
            else ->
                R.color.green
        }
    }

    /**
     * Return the point border color according to its speed.
     *
     * @return id of color
     */
    fun getBorderColor(): Int {
        // Same precedence as getFillColor: download, then upload, then transparent_red when both
        // are null.
        return when {
            download != null ->
                getFillBorderColorForMbps(SystemTools.bitsToMbits(download!!))
            upload != null ->
                getFillBorderColorForMbps(SystemTools.bitsToMbits(upload!!))
            else ->
                R.color.transparent_red
        }
    }

    /**
     * Based on the speed, returns the point border color.
     *
     * @param speedMbps download/upload speed
     *
     * @return id of color
     */
    private fun getFillBorderColorForMbps(speedMbps: Double): Int {
        // Same band edges as the fill color, so the two always switch together. For example, 30
        // Mbps gives a blue border, and exactly 3.0 Mbps gives black.
        return when {
            speedMbps < 3.0 ->
                R.color.red
            speedMbps < 25.0 ->
                R.color.black
            speedMbps < 50.0 ->
                R.color.blue
            else ->
                R.color.green
        }
    }
}
