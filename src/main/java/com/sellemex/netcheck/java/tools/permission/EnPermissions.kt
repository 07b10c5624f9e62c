package com.sellemex.netcheck.java.tools.permission

import android.Manifest

/**
 * The location permissions that LocationHandler checks.
 */
enum class EnPermissions(val permission: String) {
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION)
}
