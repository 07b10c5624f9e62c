/*
 * Contract for objects reporting whether a permission is granted in a context.
 */
package com.sellemex.netcheck.java.tools.permission

import android.content.Context

interface PermissionCheckI {
    fun isGranted(context: Context) : Boolean
}
