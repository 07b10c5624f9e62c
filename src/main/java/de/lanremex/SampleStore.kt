/*
 * Singleton buffer of per-cell radio measurements kept as parallel lists. Each addSample call
 * appends one value to every list, so index i in all twenty lists describes the same cell.
 * buildData copies the lists into the arrays of an NbCellBatch for one SIM slot, and clear starts
 * a fresh batch. buildData does not clear, so samples stay in every later batch until clear is
 * called.
 */
package de.lanremex

import de.garrotec.data.impl.NbCellBatch

object SampleStore {
    /**
     * The lists are public and mutable; adding to one directly would leave the lengths out of step
     * with the others.
     */
    var cellNetworkTypes = mutableListOf<RadioType>()
    var mccs = mutableListOf<String?>()
    var mncs = mutableListOf<String?>()
    var levels = mutableListOf<Short>()
    var quals = mutableListOf<Short>()
    var cids = mutableListOf<Long>()
    var xarfcns = mutableListOf<Int>()
    var tacLacs = mutableListOf<Int>()
    var gsmBers = mutableListOf<Short>()
    var gsmBsics = mutableListOf<Short>()
    var wcdmaPscs = mutableListOf<Short>()
    var ltePcis = mutableListOf<Short>()
    var lteRssnrs = mutableListOf<Short>()
    var lteCqis = mutableListOf<Short>()
    var lteTas = mutableListOf<Short>()
    var lteBwidths = mutableListOf<Short>()
    var nrSinrs = mutableListOf<Short>()
    var nrSsRsrps = mutableListOf<Short>()
    var nrSsRsrqs = mutableListOf<Short>()
    var connectionStatuses = mutableListOf<ConnectionStatus>()

    fun buildData(slot: Byte):NbCellBatch?{
        // Only cellNetworkTypes is checked, which covers all lists because addSample grows them
        // together; empty gives null rather than a batch of zero-length arrays.
        if(this.cellNetworkTypes.isEmpty()) return null
        // The arrays are copies, so later addSample or clear calls leave a built batch untouched.
        // For example, after two addSample calls buildData(1) yields twenty arrays of length 2
        // with slot 1.
        return NbCellBatch(
            this.cellNetworkTypes.toTypedArray(),
            slot,
            this.mccs.toTypedArray(),
            this.mncs.toTypedArray(),
            this.levels.toShortArray(),
            this.quals.toShortArray(),
            this.cids.toLongArray(),
            this.xarfcns.toIntArray(),
            this.tacLacs.toIntArray(),
            this.gsmBers.toShortArray(),
            this.gsmBsics.toShortArray(),
            this.wcdmaPscs.toShortArray(),
            this.ltePcis.toShortArray(),
            this.lteRssnrs.toShortArray(),
            this.lteCqis.toShortArray(),
            this.lteTas.toShortArray(),
            this.lteBwidths.toShortArray(),
            this.nrSinrs.toShortArray(),
            this.nrSsRsrps.toShortArray(),
            this.nrSsRsrqs.toShortArray(),
            this.connectionStatuses.toTypedArray())
    }

    /**
     * Argument order follows the field order; nothing is validated or deduplicated, so a cell
     * added twice appears twice in the batch.
     */
    fun addSample(cellNetworkType: RadioType,
                  mcc: String?, mnc: String?,
                  level: Short, qual: Short, cid: Long, xarfcn: Int, tacLac: Int,
                  gsmBer: Short, gsmBsic: Short, wcdmaPsc: Short, ltePci: Short, lteRssnr: Short, lteCqi: Short, lteTa: Short, lteBwidth: Short, nrSinr: Short, nrSsRsrp: Short, nrSsRsrq: Short,
                  connectionStatus: ConnectionStatus
    ) {
        this.cellNetworkTypes.add(cellNetworkType)
        this.mccs.add(mcc)
        this.mncs.add(mnc)
        this.levels.add(level)
        this.quals.add(qual)
        this.cids.add(cid)
        this.xarfcns.add(xarfcn)
        this.tacLacs.add(tacLac)
        this.gsmBers.add(gsmBer)
        this.gsmBsics.add(gsmBsic)
        this.wcdmaPscs.add(wcdmaPsc)
        this.ltePcis.add(ltePci)
        this.lteRssnrs.add(lteRssnr)
        this.lteCqis.add(lteCqi)
        this.lteTas.add(lteTa)
        this.lteBwidths.add(lteBwidth)
        this.nrSinrs.add(nrSinr)
        this.nrSsRsrps.add(nrSsRsrp)
        this.nrSsRsrqs.add(nrSsRsrq)
        this.connectionStatuses.add(connectionStatus)
    }
    fun clear(){
        // Fresh lists replace the old ones instead of clearing them in place, so a list reference
        // taken before clear keeps its old contents.
        this.cellNetworkTypes = mutableListOf<RadioType>()
        this.mccs = mutableListOf<String?>()
        this.mncs = mutableListOf<String?>()
        this.levels = mutableListOf<Short>()
        this.quals = mutableListOf<Short>()
        this.cids = mutableListOf<Long>()
        this.xarfcns = mutableListOf<Int>()
        this.tacLacs = mutableListOf<Int>()
        this.gsmBers = mutableListOf<Short>()
        this.gsmBsics = mutableListOf<Short>()
        this.wcdmaPscs = mutableListOf<Short>()
        this.ltePcis = mutableListOf<Short>()
        this.lteRssnrs = mutableListOf<Short>()
        this.lteCqis = mutableListOf<Short>()
        this.lteTas = mutableListOf<Short>()
        this.lteBwidths = mutableListOf<Short>()
        this.nrSinrs = mutableListOf<Short>()
        this.nrSsRsrps = mutableListOf<Short>()
        this.nrSsRsrqs = mutableListOf<Short>()
        this.connectionStatuses = mutableListOf<ConnectionStatus>()
    }
}
