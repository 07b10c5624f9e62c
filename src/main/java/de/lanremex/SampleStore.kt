package de.lanremex

import de.garrotec.data.impl.NbCellBatch

/**
 * Column-wise buffer. Each sample appends one entry to all twenty lists, so the lists stay the
 * same length and index i across them is one sample.
 */
object SampleStore {
    var cellNetworkTypes = mutableListOf<RadioType>()
    var strings1 = mutableListOf<String?>()
    var strings2 = mutableListOf<String?>()
    var shortValues1 = mutableListOf<Short>()
    var shortValues2 = mutableListOf<Short>()
    var longValues = mutableListOf<Long>()
    var integers1 = mutableListOf<Int>()
    var integers2 = mutableListOf<Int>()
    var shortValues3 = mutableListOf<Short>()
    var shortValues4 = mutableListOf<Short>()
    var shortValues5 = mutableListOf<Short>()
    var shortValues6 = mutableListOf<Short>()
    var shortValues7 = mutableListOf<Short>()
    var shortValues8 = mutableListOf<Short>()
    var shortValues9 = mutableListOf<Short>()
    var shortValues10 = mutableListOf<Short>()
    var shortValues11 = mutableListOf<Short>()
    var shortValues12 = mutableListOf<Short>()
    var shortValues13 = mutableListOf<Short>()
    var connectionStatuses = mutableListOf<ConnectionStatus>()

    /**
     * Returns null when no sample has been added. Otherwise every list is copied into an array,
     * with slot as the only single value. The lists are not cleared here, so clear must be called
     * before starting a new batch.
     */
    fun buildData(slot: Byte):NbCellBatch?{
        if(this.cellNetworkTypes.isEmpty()) return null
        // For example, after three addSample calls every array passed here has length 3.
        return NbCellBatch(
            this.cellNetworkTypes.toTypedArray(),
            slot,
            this.strings1.toTypedArray(),
            this.strings2.toTypedArray(),
            this.shortValues1.toShortArray(),
            this.shortValues2.toShortArray(),
            this.longValues.toLongArray(),
            this.integers1.toIntArray(),
            this.integers2.toIntArray(),
            this.shortValues3.toShortArray(),
            this.shortValues4.toShortArray(),
            this.shortValues5.toShortArray(),
            this.shortValues6.toShortArray(),
            this.shortValues7.toShortArray(),
            this.shortValues8.toShortArray(),
            this.shortValues9.toShortArray(),
            this.shortValues10.toShortArray(),
            this.shortValues11.toShortArray(),
            this.shortValues12.toShortArray(),
            this.shortValues13.toShortArray(),
            this.connectionStatuses.toTypedArray())
    }

    /**
     * Appending to every list in one call keeps them aligned. Adding to a single list directly
     * would shift every later index in that column.
     */
    fun addSample(cellNetworkType: RadioType,
                  string1: String?, string2: String?,
                  shortValue1: Short, shortValue2: Short, longValue: Long, integer1: Int, integer2: Int,
                  shortValue3: Short, shortValue4: Short, shortValue5: Short, shortValue6: Short, shortValue7: Short, shortValue8: Short, shortValue9: Short, shortValue10: Short, shortValue11: Short, shortValue12: Short, shortValue13: Short,
                  connectionStatus: ConnectionStatus
    ) {
        this.cellNetworkTypes.add(cellNetworkType)
        this.strings1.add(string1)
        this.strings2.add(string2)
        this.shortValues1.add(shortValue1)
        this.shortValues2.add(shortValue2)
        this.longValues.add(longValue)
        this.integers1.add(integer1)
        this.integers2.add(integer2)
        this.shortValues3.add(shortValue3)
        this.shortValues4.add(shortValue4)
        this.shortValues5.add(shortValue5)
        this.shortValues6.add(shortValue6)
        this.shortValues7.add(shortValue7)
        this.shortValues8.add(shortValue8)
        this.shortValues9.add(shortValue9)
        this.shortValues10.add(shortValue10)
        this.shortValues11.add(shortValue11)
        this.shortValues12.add(shortValue12)
        this.shortValues13.add(shortValue13)
        this.connectionStatuses.add(connectionStatus)
    }
    fun clear(){
        // Assigns fresh lists instead of emptying the old ones, so any list reference taken
        // earlier keeps its old contents.
        this.cellNetworkTypes = mutableListOf<RadioType>()
        this.strings1 = mutableListOf<String?>()
        this.strings2 = mutableListOf<String?>()
        this.shortValues1 = mutableListOf<Short>()
        this.shortValues2 = mutableListOf<Short>()
        this.longValues = mutableListOf<Long>()
        this.integers1 = mutableListOf<Int>()
        this.integers2 = mutableListOf<Int>()
        this.shortValues3 = mutableListOf<Short>()
        this.shortValues4 = mutableListOf<Short>()
        this.shortValues5 = mutableListOf<Short>()
        this.shortValues6 = mutableListOf<Short>()
        this.shortValues7 = mutableListOf<Short>()
        this.shortValues8 = mutableListOf<Short>()
        this.shortValues9 = mutableListOf<Short>()
        this.shortValues10 = mutableListOf<Short>()
        this.shortValues11 = mutableListOf<Short>()
        this.shortValues12 = mutableListOf<Short>()
        this.shortValues13 = mutableListOf<Short>()
        this.connectionStatuses = mutableListOf<ConnectionStatus>()
    }
}
