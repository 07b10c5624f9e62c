/*
 * Same granted check as Permission.check: true only when checkSelfPermission returns
 * PERMISSION_GRANTED for the context.
 */
package com.sellemex.netcheck.java.tools.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

object PermissionHandler {
    fun permissionCheck(permission : String, context : Context): Boolean {
        return ActivityCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
