/*
 * Wraps the private "SETTINGS" SharedPreferences file: each put writes one key and calls apply(),
 * which writes to disk in the background, and each get reads a key back with a fallback.
 */
package com.sellemex.netcheck.java.system

import android.content.Context
import android.content.SharedPreferences

object SharedPrefs {

    @Synchronized
    fun instance(context: Context): SharedPreferences = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)

    fun putBoolean(context: Context, constant: String, value: Boolean) {
        instance(context).edit()
                .putBoolean(constant, value)
                .apply()
    }

    fun putString(context: Context, constant: String, string: String) {
        instance(context).edit()
                .putString(constant, string)
                .apply()
    }

    fun putInteger(context: Context, constant: String, value: Int) {
        instance(context).edit()
                .putInt(constant, value)
                .apply()
    }

    fun getBoolean(context: Context, constant: String): Boolean {
        // A missing key reads as true, so flags default to on.
        return instance(context).getBoolean(constant, true)
    }

    /**
     * The platform type allows null, and defValue is returned only when the key is absent.
     */
    fun getString(context: Context, constant: String, defValue: String) = instance(context).getString(constant, defValue)

    fun getInteger(context: Context, constant: String, defValue: Int): Int {
        return instance(context).getInt(constant, defValue)
    }
}
