package sqliteDB.typeConverters

import androidx.room.TypeConverter

//It is a must to specify a converter class for each list datatype we may have!
class DoubleListConverter {

    /**
     * Encodes with List.toString, e.g. listOf(1.5, 2.0) becomes "[1.5, 2.0]", which is the format
     * the reverse converter parses.
     */
    @TypeConverter
    fun fromDoubleListToString(doubleList: List<Double>): String {
        return doubleList.toString()
    }

    @TypeConverter
    fun toDoubleListFromString(stringList: String): List<Double> {

        val list = mutableListOf<Double>()

        // Entries that do not parse, including the single "" left by an empty "[]", are skipped,
        // so an empty list round-trips.
        stringList.replace("[", "").replace("]", "").replace(" ", "")
            .split(",").forEach { num ->
                try {
                    list += num.toDouble()
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }
        return list
    }
}
