/*
 * Holds an editable address whose fields may each be null.
 */
package sqliteDB.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FPAddress(
        var buildingName: String? = null, var streetAddress: String? = null, var postalCode: String? = null, var city: String? = null, var country: String? = null) {
    /**
     * Left at 0, SQLite assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var addressId: Long = 0
}
