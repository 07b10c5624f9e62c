package sqliteDB.typeConverters

import androidx.room.TypeConverter

//It is a must to specify a converter class for each list datatype we may have!
class IntListConverter {

    /**
     * Encodes with List.toString, e.g. listOf(3, 4) becomes "[3, 4]", which is the format the
     * reverse converter parses.
     */
    @TypeConverter
    fun fromIntListToString(intList: List<Int>): String {
        return intList.toString()
    }

    @TypeConverter
    fun toIntListFromString(stringList: String): List<Int> {

        val list = mutableListOf<Int>()

        // Entries that do not parse, including the single "" left by an empty "[]", are skipped,
        // so an empty list round-trips.
        stringList.replace("[", "").replace("]", "").replace(" ", "")
            .split(",").forEach { num ->
                try {
                    list += num.toInt()
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }
        return list
    }
}
