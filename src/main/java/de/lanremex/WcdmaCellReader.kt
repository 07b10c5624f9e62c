/*
 * Turns Android WCDMA (UMTS) cell reports into records, implementing the same three
 * CellSignalSource calls as the other radio readers. buildCellData and buildSignalData each gather
 * identity and signal fields and pass them to buildSample. buildSample adds the slot's NR/EN-DC
 * state and assembles the CellData, leaving LTE- and NR-only positions at MIN_VALUE or null.
 * collectCellInfo instead sends a reduced sample straight to SampleStore. The bit error rate is
 * not read through a typed getter; it is parsed out of the signal-strength object's toString text.
 */
package de.lanremex

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoWcdma
import android.telephony.CellLocation
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthWcdma
import android.telephony.TelephonyManager
import de.garrotec.data.impl.CellData

object WcdmaCellReader : CellSignalSource {

    const val TAG = "NCsysStateDevCellsWcdma"

    /**
     * Keys of the signal strength map; each constant's name is the key looked up.
     */
    enum class ScoreMode {
        /**
         * Only ber is looked up in this file.
         */
        ss, ber;

        /**
         * Passes the enum constant's name, such as "ber", as the map key, so renaming a constant
         * changes which field is parsed.
         */
        fun lookup(m: Map<String, String>): Short = TelephonyUtils.parseSignalField(m, name)
    }

    /**
     * Builds a CellInfo-sourced record for slot idx. Before API 28, MCC/MNC come from the integer
     * getters and are converted by CarrierCodes; from API 28 the string getters are used.
     */
    override fun buildCellData(
        idx: Int,
        tm: TelephonyManager,
        info: CellInfo,
        ss: CellSignalStrength?,
        cellAge: Int
    ): CellData {
        val wcma = info as CellInfoWcdma
        // MCC/MNC strings are only available from API 28
        val legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

        // WCDMA identity: uarfcn for API 24+, cid 0-268435455, lac 0-65535, psc 0-511
        val idty = wcma.cellIdentity
        // A caller-supplied strength takes priority over the embedded one. It must be a
        // CellSignalStrengthWcdma, or the cast throws.
        val wcmas = if (ss == null) wcma.cellSignalStrength else ss as CellSignalStrengthWcdma

        // UARFCN exists only from API 24; older devices get Int.MIN_VALUE.
        val uarfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) TelephonyUtils.validateInRange(idty.uarfcn, 0, 65535) else Int.MIN_VALUE
        val cid = TelephonyUtils.validateInRange(idty.cid, 0, 268435455)
        val lac = TelephonyUtils.validateInRange(idty.lac, 0, 65535)
        val psc: Short = TelephonyUtils.checkShortBetween(idty.psc, 0.toShort(), 511.toShort())

        // signal strength fields as key/value map
        val map = TelephonyUtils.parseKeyValues(wcmas.toString())
        val dbm = TelephonyUtils.normalizeDbm(wcmas.dbm)

        val mcc = if (legacyApi) CarrierCodes.intToCode(idty.mcc) else idty.mccString
        // On legacy APIs the MNC formatting also receives the already-converted MCC string.
        val mnc = if (legacyApi) CarrierCodes.formatCode(mcc, idty.mnc) else idty.mncString

        // Bit error rate
        val ber = ScoreMode.ber.lookup(map)
        // Operator-name extraction matches the NR reader: a regex over the identity's toString
        // text, where \w+ keeps only the first word of a multi-word name.
        val cellIdentityS = idty.toString()

        // operator name from the cell identity, else from the telephony manager
        val regex = "(mAlphaLong\\s*?\\=\\s*?(?<AlphaName>\\w+))"
        val alphaName = extractGroup(cellIdentityS, regex, "AlphaName")
        val connectionStatus: ConnectionStatus =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                ConnectionStatus.fromCode(wcma.cellConnectionStatus)
            else ConnectionStatus.UNKNOWN

        val operatorName = if (isPlaceholderName(alphaName)) TelephonyUtils.getOperatorName(tm) else alphaName

        return buildSample(
            idx,
            mcc,
            mnc,
            operatorName,
            DeviceInfo3.nwTechnology(tm, idx),
            cid,
            dbm,
            ber,
            lac,
            psc,
            uarfcn,
            tm,
            cellAge,
            CellSignalType.CELL_INFO,
            connectionStatus
        )
    }

    /**
     * Builds a record from signal strength alone. ss is not cast, so any CellSignalStrength
     * subtype is accepted, and BER parsing depends only on its toString keys. PSC is left unset,
     * and operator, MCC and MNC come from the telephony manager.
     */
    override fun buildSignalData(
        idx: Int,
        tm: TelephonyManager,
        ss: CellSignalStrength,
        cellAge: Int
    ): CellData {
        val ssw = ss
        val loc: CellLocation = TelephonyUtils.getCellLocationForSlot(idx, tm)
        val locCid = DeviceInfo3.locationCellId(loc)
        // The CellLocation cell id is range-checked to the WCDMA cell-id range before buildSample
        // widens it to Long.
        val cid = TelephonyUtils.validateInRange(locCid, 0, 268435455)
        val tac = DeviceInfo3.locationLac(loc)

        val map = TelephonyUtils.parseKeyValues(ssw.toString())
        val dbm = TelephonyUtils.normalizeDbm(ssw.dbm)

        // Bit error rate
        val ber = ScoreMode.ber.lookup(map)
        val nrInfo = CellNrInfo(idx)
        // The channel number is taken from the slot's CellNrInfo, because no WCDMA identity is
        // available here.
        val xarfcn = nrInfo.xarfcn
        val mcc = DeviceInfo3.networkMcc(tm)
        val mnc = DeviceInfo3.networkMnc(tm)

        val operatorName = TelephonyUtils.getOperatorName(tm)
        val wcdmaSample = buildSample(
            idx,
            mcc,
            mnc,
            operatorName,
            DeviceInfo3.nwTechnology(tm, idx),
            cid,
            dbm,
            ber,
            tac,
            Short.MIN_VALUE,
            xarfcn,
            tm,
            cellAge,
            CellSignalType.CELL_SIGNAL_STRENGTH,
            ConnectionStatus.UNKNOWN
        )
        return wcdmaSample
    } // buildSignalData

    /**
     * Stores one WCDMA cell as a UMTS sample. It always uses the embedded signal strength, and BER
     * and operator name are not recorded.
     */
    override fun collectCellInfo(idx: Int, tm: TelephonyManager, info: CellInfo) {
        val wcma = info as CellInfoWcdma
        // MCC/MNC strings are only available from API 28
        val legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

        // CellInfoWcdma identity
        val idty = wcma.cellIdentity
        // Unlike buildCellData, PSC and dBm are only narrowed to Short here and not range-checked.
        val psc = TelephonyUtils.intToShortSafe(idty.psc)
        val wcmas = wcma.cellSignalStrength
        val dbm = TelephonyUtils.intToShortSafe(wcmas.dbm)
        val uarfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) TelephonyUtils.sentinelToMin(idty.uarfcn) else Int.MIN_VALUE

        val mcc = if (legacyApi) CarrierCodes.intToCode(idty.mcc) else idty.mccString
        val mnc = if (legacyApi) CarrierCodes.formatCode(mcc, idty.mnc) else idty.mncString
        val lac = TelephonyUtils.validateInRange(idty.lac, 0, 65535)
        // The cell id is converted straight to Long here, whereas buildSample converts an
        // already-validated Int.
        val nci: Long = TelephonyUtils.intToLongInRange(idty.cid, 0, 268435455)

        val cc: ConnectionStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ConnectionStatus.fromCode(wcma.cellConnectionStatus) else ConnectionStatus.UNKNOWN

        // WCDMA
        SampleStore.addSample(
            RadioType.UMTS,
            mcc,
            mnc,
            dbm,
            Short.MIN_VALUE,
            nci,
            uarfcn,
            lac,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            psc,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            cc
        )
    } // collectCellInfo

    /**
     * Shared assembly step for both WCDMA builders. It maps the arguments into the positional
     * CellData layout: dbm goes in the primary signal position, ber in the first extra slot, and
     * the NR cell id and bands are always Long.MIN_VALUE and null.
     */
    fun buildSample(
        idx: Int,
        mcc: String?,
        mnc: String?,
        operatorName: String?,
        networkType: RadioType,
        cid: Int,
        dbm: Short,
        ber: Short,
        lac: Int,
        psc: Short,
        uarfcn: Int,
        tm: TelephonyManager,
        cellAge: Int,
        type: CellSignalType,
        connectionStatus: ConnectionStatus
    ): CellData {
        // Keeps the sentinel: Int.MIN_VALUE becomes Long.MIN_VALUE, while 4660 becomes 4660L.
        val nci = if (cid == Int.MIN_VALUE) Long.MIN_VALUE else cid.toLong()

        // A fresh CellNrInfo is created per call, so the EN-DC and NR mode flags reflect the
        // slot's state at build time even on a 3G cell.
        val nrInfo = CellNrInfo(idx)
        val enDcAvailable = nrInfo.endcAvailable
        val nrAvailable = nrInfo.nrAvailable
        val enDcDcRestricted = nrInfo.dcNrRestricted
        val nrState = nrInfo.nrMode
        val carrierAggregation = nrInfo.carrierAggregation
        Log2.debug(TAG, "5G: $nrInfo")

        val nrNsa = NetCheckController.getInstance().nrNsa
        return CellData(
            idx.toByte(),
            networkType,
            RadioType.UMTS,
            operatorName,
            mcc,
            mnc,
            dbm,
            Short.MIN_VALUE,
            nci,
            uarfcn,
            lac,
            ber,
            Short.MIN_VALUE,
            psc,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Int.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Int.MIN_VALUE,
            enDcAvailable,
            nrAvailable,
            enDcDcRestricted,
            nrState,
            nrNsa,
            carrierAggregation,
            Long.MIN_VALUE,
            null,
            null,
            cellAge,
            type,
            connectionStatus
        )
    } // WCDMA
} // object WcdmaCellReader
