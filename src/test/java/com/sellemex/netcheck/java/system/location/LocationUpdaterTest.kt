package com.sellemex.netcheck.java.system.location

import android.Manifest
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationUpdaterTest {
    @Test
    fun aLocationUpdateBecomesTheLocationThatTestsAreSavedWith() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = Location("fused").apply { latitude = 52.5; longitude = 13.4 }

        LocationUpdater().registerLocationCallback(app)!!.onLocationResult(LocationResult.create(listOf(location)))
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(location, LocationHandler.getUserLocation())
        assertSame(location, UserLocation.locationUpdate.value)
    }
}
