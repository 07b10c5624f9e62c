/*
 * Mutable record of a floor plan: test id and type, status, address id, name and image URI.
 */
package sqliteDB.entities

class FloorPlan (var fpTestId: Long,
                 var fpTestType: String?,
                 var fpStatus: String,
                 var addressId: Long?,
                 var fpName: String?,
                 var fpImageURI: String?)
