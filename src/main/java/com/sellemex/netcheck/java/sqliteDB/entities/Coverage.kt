/*
 * Room table row for one coverage reading, with signal power, provider, time as text and optional
 * coordinates.
 */
package com.sellemex.netcheck.java.sqliteDB.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Coverage {

    /**
     * An id of 0 lets Room assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var signalPower: Int? = null
    var provider: String? = null
    var time: String? = null
    var lat: Double? = null
    var lng: Double? = null


    constructor() {}
    constructor(
        provider: String?,
        signalPower: Int?,
        lat: Double?,
        lng: Double?,
        time: String
    ) {
        this.signalPower = signalPower
        this.provider = provider
        this.time = time
        this.lat = lat
        this.lng = lng
    }
}
