/*
 * Reports whether the app holds a given runtime permission, comparing checkSelfPermission's result
 * with PERMISSION_GRANTED.
 */
package com.sellemex.netcheck.java.tools.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

object Permission {
    fun check(permission: String, context: Context): Boolean {
        return ActivityCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
