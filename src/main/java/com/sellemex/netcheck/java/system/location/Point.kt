package com.sellemex.netcheck.java.system.location

/**
 * A floor-plan test point position, as stored in FPTestPoint.x and FPTestPoint.y.
 */
data class Point(val x: Float, val y: Float)
