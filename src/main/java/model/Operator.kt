/*
 * Pairs a mutable numeric id with an ISO code and a name.
 */
package model

data class Operator(var id: Int, val iso: String, val name: String)
