/*
 * Tells whether a destination id is on the navigation back stack by requesting its entry and
 * treating any thrown exception as absent.
 */
package com.sellemex.netcheck.java.tools.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

fun NavController.isFragmentInBackStack(destinationId: Int) = try {
    getBackStackEntry(destinationId)
    true
} catch (e: Exception) {
    false
}

fun Fragment.isFragmentInBackStack(destinationId: Int) = try {
    findNavController().getBackStackEntry(destinationId)
    true
} catch (e: Exception) {
    false
}
