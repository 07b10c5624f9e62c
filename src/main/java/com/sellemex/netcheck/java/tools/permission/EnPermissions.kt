package com.sellemex.netcheck.java.tools.permission

import android.Manifest

/**
 * LocationHandler checks the first two entries, fine and coarse location, by index.
 */
enum class EnPermissions(val permission: String) {
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION)
}
