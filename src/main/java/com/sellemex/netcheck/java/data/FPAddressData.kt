/*
 * Holds a postal address, filled directly, copied with its id from a stored FPAddress row, or
 * derived from an Android Address.
 */
package com.sellemex.netcheck.java.data

import android.location.Address

import sqliteDB.entities.FPAddress

class FPAddressData(
    addressId: Long? = null,
    var buildingName : String? = null,
    var streetAddress: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var country: String? = null,
) {
    /**
     * Writable only inside the class; setAddressId is the way to assign it from outside.
     */
    var addressId: Long? = addressId
        private set

    constructor(address: FPAddress): this() {
        this.addressId = address.addressId
        this.buildingName = address.buildingName
        this.streetAddress = address.streetAddress
        this.postalCode = address.postalCode
        this.city = address.city
        this.country = address.country
    }


    constructor(address: Address): this() {
        // When locality is null, adminArea is used instead.
        this.city = address.locality ?: address.adminArea
        this.country = address.countryName
        this.postalCode = address.postalCode
        this.streetAddress = address.thoroughfare
        // subThoroughfare is taken when a non-empty thoroughfare exists. A null or empty
        // thoroughfare selects featureName.
        this.buildingName = if (address.thoroughfare?.isEmpty() == false) address.subThoroughfare else address.featureName
    }

    fun setAddressId(addressId: Long) {
        this.addressId = addressId
    }

}
