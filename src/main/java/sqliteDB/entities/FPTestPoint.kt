/*
 * Records one measurement point on a floor plan, with its results, optional cell identifiers, x
 * and y position, name and time.
 */
package sqliteDB.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * fpTestId is nullable, and a NULL value is not checked by the foreign key.
 */
@Entity(foreignKeys = [ForeignKey(entity = FloorPlan::class, parentColumns = arrayOf("fpTestId"), childColumns = arrayOf("fpTestId"), onDelete = ForeignKey.CASCADE)])
class FPTestPoint //PK set to autogenerate, no need to set.
(
        var fpTestId: Long?, var ping: Double?, var download: Double?, var upload: Double?, var signalStrength: Int?, var cellId: String? = null, var phyCellId: String? = null,
        var mcc: String? = null, var mnc: String? = null, var x: Float?, var y: Float?, var pointName: String?, var dateTime: String?) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

}
