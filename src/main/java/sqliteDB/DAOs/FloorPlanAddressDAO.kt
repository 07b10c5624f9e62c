/*
 * Room DAO for floor plan addresses keyed by addressId: insert returns the new id, which the get
 * and update methods take back.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.FPAddress

@Dao
interface FloorPlanAddressDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFPAddress(address: FPAddress?): Long

    /**
     * Emits null while no row has that addressId.
     */
    @Query("SELECT * FROM FPAddress WHERE addressId = :addressId")
    fun getFPAddress(addressId: Long): LiveData<FPAddress?>

    @Query("SELECT * FROM FPAddress")
    fun getFPAddresses(): LiveData<List<FPAddress?>?>

    /**
     * Overwrites all five address columns, so passing null for a field clears it;
     * updateFPBuildingName below changes buildingName alone.
     */
    @Query("UPDATE FPAddress SET  buildingName = :buildingName, streetAddress = :streetAddress, " +
            "postalCode = :postalCode, city = :city, country = :country WHERE addressId = :addressId")
    fun updateFPAddress(addressId: Long, buildingName: String?, streetAddress: String?, postalCode: String?,
                        city: String?, country: String?)

    @Query("UPDATE FPAddress SET  buildingName = :buildingName WHERE addressId = :addressId")
    fun updateFPBuildingName(addressId: Long, buildingName: String?)
}
