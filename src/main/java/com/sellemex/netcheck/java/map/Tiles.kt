package com.sellemex.netcheck.java.map

/**
 * One tile of the tile map as the results server reports it: its place in the grid of its tile
 * type ([MapHelper]), the operator (MCC and MNC, as the operator list numbers them) with the best
 * results of the test type in it, and that operator's average and best value (bit/s, ping in ms).
 */
data class Tiles(
    val x: Int,
    val y: Int,
    val testType: MapHelper.TestType,
    val operator: Int,
    val average: Double,
    val best: Double
)
