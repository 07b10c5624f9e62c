/*
 * Turns Android 5G NR cell reports into records for the rest of the app, and implements the same
 * three CellSignalSource calls as the other radio readers. buildCellData combines a CellInfoNr
 * with an optional separate signal-strength object and returns a full CellData. buildSignalData
 * has only a signal-strength object, so it takes cell identity from the slot's CellLocation and
 * the telephony manager. collectCellInfo range-checks the same identity and signal fields and
 * sends them to SampleStore instead of returning them. The two CellData builders also fill in
 * EN-DC, NR mode, carrier aggregation and band data from a fresh CellNrInfo for the slot.
 */
package de.lanremex

import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoNr
import android.telephony.CellLocation
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthNr
import android.telephony.TelephonyManager
import de.garrotec.data.impl.CellData

object NrCellReader : CellSignalSource {

    /**
     * Log tag used for the debug line that prints the CellNrInfo snapshot in buildCellData.
     */
    const val TAG = "NCsysStateDevCellsNr"

    /**
     * Builds a CellInfo-sourced record for slot idx. Only the first reported band is kept, and
     * only from API 31; otherwise the band is Int.MIN_VALUE. The casts throw ClassCastException if
     * info is not an NR cell.
     */
    override fun buildCellData(
        idx: Int,
        tm: TelephonyManager,
        info: CellInfo,
        ss: CellSignalStrength?,
        cellAge: Int
    ): CellData {
        val nr = info as CellInfoNr
        val cnr = nr.cellIdentity as CellIdentityNr
        // A caller-supplied strength takes priority over the one embedded in the CellInfo, which
        // lets a newer reading be paired with an older identity.
        val ssnr = (ss ?: nr.cellSignalStrength) as CellSignalStrengthNr
        val nrarfcn = TelephonyUtils.validateInRange(cnr.nrarfcn, 0, 3279165)
        val tac = TelephonyUtils.validateInRange(cnr.tac, 0, 65535)
        val nci = TelephonyUtils.validateLong(cnr.nci, 0L, 68719476735L)
        val pci = TelephonyUtils.checkShortBetween(cnr.pci, 0.toShort(), 1007.toShort())

        // CSI-based; CSI RSRQ is range-checked but not reported
        TelephonyUtils.checkShortBetween(ssnr.csiRsrq, (-20).toShort(), (-3).toShort())
        val csiSinr: Short = TelephonyUtils.checkShortBetween(ssnr.csiSinr, (-23).toShort(), 23.toShort())

        // SS-based
        val ssRsrp: Short = TelephonyUtils.checkShortBetween(ssnr.ssRsrp, (-140).toShort(), (-45).toShort())
        val ssRsrq: Short = TelephonyUtils.checkShortBetween(ssnr.ssRsrq, (-20).toShort(), (-3).toShort())
        val ssSinr: Short = TelephonyUtils.checkShortBetween(ssnr.ssSinr, (-23).toShort(), 40.toShort())

        // first NR band (API 31+)
        val nrBandValue: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && cnr.bands.isNotEmpty()) cnr.bands[0] else Int.MIN_VALUE
        // Reads the slot's NR and EN-DC state separately from the CellInfo, so these fields
        // describe the slot's registration rather than this particular cell.
        val nrInfo = CellNrInfo(idx)
        val enDcAvailable = nrInfo.endcAvailable
        val nrAvailable = nrInfo.nrAvailable
        val enDcDcRestricted = nrInfo.dcNrRestricted
        val nrState = nrInfo.nrMode
        val carrierAggregation = nrInfo.carrierAggregation
        val nrBands = nrInfo.bands
        val cellId = nrInfo.cellId
        Log2.debug(TAG, "5G: $nrInfo")

        val mcc = cnr.mccString
        val mnc = cnr.mncString
        // Additional PLMNs exist only from API 30; on older releases the record carries null.
        val aPlmns: Array<String>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) cnr.additionalPlmns.toTypedArray() else null

        // operator name from the cell identity, else from the telephony manager
        val cnrStr = cnr.toString()
        // Pulls the long operator name out of the identity's toString text. Because \w+ stops at
        // the first non-word character, a name like "Foo Bar" yields only "Foo".
        val regex = "(mAlphaLong\\s*?\\=\\s*?(?<AlphaName>\\w+))"
        val alphaName = extractGroup(cnrStr, regex, "AlphaName")
        // If the name from the cell identity is a placeholder, falls back to the telephony
        // manager's operator name.
        val operatorName = if (isPlaceholderName(alphaName)) TelephonyUtils.getOperatorName(tm) else alphaName

        val nrNsa = NetCheckController.getInstance().nrNsa
        // The connection status exists only from API 28; older devices report UNKNOWN.
        val connectionStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ConnectionStatus.fromCode(nr.cellConnectionStatus) else ConnectionStatus.UNKNOWN
        // Positional constructor: LTE/GSM-only slots get Short.MIN_VALUE or Int.MIN_VALUE, and SS
        // RSRP/RSRQ are passed twice because they fill both a generic slot and an NR-specific
        // slot.
        return CellData(
            idx.toByte(),
            DeviceInfo3.nwTechnology(tm, idx), RadioType.NR,
            operatorName, mcc, mnc,
            ssRsrp, ssRsrq, nci, nrarfcn, tac,
            Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, pci, csiSinr, Short.MIN_VALUE, Short.MIN_VALUE,
            Int.MIN_VALUE, ssSinr, ssRsrp, ssRsrq, nrBandValue,
            enDcAvailable, nrAvailable, enDcDcRestricted, nrState, nrNsa, carrierAggregation, cellId,
            aPlmns, nrBands,
            cellAge, CellSignalType.CELL_INFO, connectionStatus
        )
    }

    /**
     * Builds a record when only a signal-strength object is available, for example from a
     * signal-strength callback. The cell id and TAC come from the slot's legacy CellLocation, and
     * PCI, band and additional PLMNs are left unset.
     */
    override fun buildSignalData(
        idx: Int,
        tm: TelephonyManager,
        ss: CellSignalStrength,
        cellAge: Int
    ): CellData {
        val ssnr = ss as CellSignalStrengthNr
        val loc: CellLocation = TelephonyUtils.getCellLocationForSlot(idx, tm)
        val locCid = DeviceInfo3.locationCellId(loc)
        // Widens the Int cell id to Long but keeps the sentinel meaningful: 12345 becomes 12345L,
        // while Int.MIN_VALUE becomes Long.MIN_VALUE rather than -2147483648L.
        val cidRaw: Long = if (locCid == Int.MIN_VALUE) Long.MIN_VALUE else locCid.toLong()
        val tac = DeviceInfo3.locationLac(loc)

        // CSI-based; CSI RSRQ is range-checked but not reported
        TelephonyUtils.checkShortBetween(ssnr.csiRsrq, (-20).toShort(), (-3).toShort())
        val csiSinrA: Short = TelephonyUtils.checkShortBetween(ssnr.csiSinr, (-23).toShort(), 23.toShort())

        // SS-based
        val ssRsrpA: Short = TelephonyUtils.checkShortBetween(ssnr.ssRsrp, (-140).toShort(), (-45).toShort())
        val ssRsrqA: Short = TelephonyUtils.checkShortBetween(ssnr.ssRsrq, (-20).toShort(), (-3).toShort())
        val ssSinrA: Short = TelephonyUtils.checkShortBetween(ssnr.ssSinr, (-23).toShort(), 40.toShort())
        val nrInfo = CellNrInfo(idx)
        val enDcAvailable = nrInfo.endcAvailable
        val nrAvailable = nrInfo.nrAvailable
        val enDcDcRestricted = nrInfo.dcNrRestricted
        val nrState = nrInfo.nrMode
        val carrierAggregation = nrInfo.carrierAggregation
        val nrBands = nrInfo.bands
        val cellId = nrInfo.cellId
        // With no CellIdentityNr, the ARFCN comes from the slot's NR state instead of from the
        // cell.
        val nrArfcn = nrInfo.xarfcn
        val nrNsa = NetCheckController.getInstance().nrNsa

        // Operator, MCC and MNC describe the registered network, not a specific cell, and the
        // connection status is always UNKNOWN here.
        return CellData(
                idx.toByte(),
                DeviceInfo3.nwTechnology(tm, idx), RadioType.NR,
                TelephonyUtils.getOperatorName(tm), DeviceInfo3.networkMcc(tm), DeviceInfo3.networkMnc(tm),
                ssRsrpA, ssRsrqA, cidRaw, nrArfcn, tac,
                Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, csiSinrA, Short.MIN_VALUE, Short.MIN_VALUE,
                Int.MIN_VALUE, ssSinrA, ssRsrpA, ssRsrqA, Int.MIN_VALUE,
                enDcAvailable, nrAvailable, enDcDcRestricted, nrState, nrNsa, carrierAggregation, cellId,
                null, nrBands,
                cellAge, CellSignalType.CELL_SIGNAL_STRENGTH, ConnectionStatus.UNKNOWN
        )
    }

    /**
     * Validates one NR cell and stores it as a sample. It always uses the signal strength embedded
     * in info and records no operator name or NR/EN-DC state.
     */
    override fun collectCellInfo(idx: Int, tm: TelephonyManager, info: CellInfo) {
        val nr = info as CellInfoNr
        val cnr = nr.cellIdentity as CellIdentityNr
        val ssnr = nr.cellSignalStrength as CellSignalStrengthNr
        val nrarfcn = TelephonyUtils.validateInRange(cnr.nrarfcn, 0, 3279165)
        val tac = TelephonyUtils.validateInRange(cnr.tac, 0, 65535)
        val nci = TelephonyUtils.validateLong(cnr.nci, 0L, 68719476735L)
        val pci = TelephonyUtils.checkShortBetween(cnr.pci, 0.toShort(), 1007.toShort())

        // CSI RSRQ is range-checked but not stored
        TelephonyUtils.checkShortBetween(ssnr.csiRsrq, (-43).toShort(), 20.toShort())
        // In this method the RSRQ fields accept -43..20 and CSI SINR accepts up to 40.
        val csiSinr: Short = TelephonyUtils.checkShortBetween(ssnr.csiSinr, (-23).toShort(), 40.toShort())
        val ssRsrp: Short = TelephonyUtils.checkShortBetween(ssnr.ssRsrp, (-140).toShort(), (-45).toShort())
        val ssRsrq: Short = TelephonyUtils.checkShortBetween(ssnr.ssRsrq, (-43).toShort(), 20.toShort())
        val ssSinr: Short = TelephonyUtils.checkShortBetween(ssnr.ssSinr, (-23).toShort(), 40.toShort())

        val mcc = cnr.mccString
        val mnc = cnr.mncString

        val connectionStatus: ConnectionStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ConnectionStatus.fromCode(nr.cellConnectionStatus) else ConnectionStatus.UNKNOWN

        // Same positional layout as CellData's signal slots: SS RSRP/RSRQ appear both as the
        // primary values and again in the NR-specific positions.
        SampleStore.addSample(
            RadioType.NR,
            mcc,
            mnc,
            ssRsrp,
            ssRsrq,
            nci,
            nrarfcn,
            tac,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            pci,
            csiSinr,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            ssSinr,
            ssRsrp,
            ssRsrq,
            connectionStatus
        )
    }
}
