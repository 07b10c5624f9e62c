/*
 * Turns Android GSM telephony readings into CellData records, or into SampleStore samples, and
 * chooses which API fields to read from the running SDK level. buildCellData and
 * buildGsmCellInfoWithSignal take identity from a CellInfoGsm. buildSignalData and
 * buildGsmSignalOnly take cell ID and LAC from the slot's cell location and take MCC, MNC and
 * operator from DeviceInfo3. All four build their result through createRecord, which fills every
 * non-GSM field with MIN_VALUE sentinels or UNKNOWN/NONE values. collectCellInfo instead passes
 * its values straight to SampleStore.addSample and returns nothing.
 */
package de.lanremex

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthGsm
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import de.garrotec.data.impl.CellData

object GsmCellProvider : CellSignalSource {

    private const val TAG = "NCsysStateDevCellsGsm"

    // -------------------------------------------------------------------------
    // Parameter Enum for Signal String Parsing
    // -------------------------------------------------------------------------

    /// Named signal fields in the GSM signal strength string.
    enum class SignalKey {
        /**
         * lookup passes the entry's name as the key, so renaming an entry changes which field is
         * read from the parsed signal text.
         */
        ss,
        ber,
        mTa;

        /// Extract this field's value from a parsed signal strength map.
        fun lookup(parsed: Map<String, String>): Short =
            TelephonyUtils.parseSignalField(parsed, name)
    }

    // -------------------------------------------------------------------------
    // CellSignalSource – cell info with optional cell signal strength
    // -------------------------------------------------------------------------

    override fun buildCellData(
        simSlot: Int,
        m: TelephonyManager,
        cell: CellInfo,
        ss: CellSignalStrength?,
        cellAge: Int,
    ): CellData {
        val sdk = Build.VERSION.SDK_INT
        val usePlmnCodes  = sdk >= Build.VERSION_CODES.P
        // This is true only above P (Q and later), while collectCellInfo reads bitErrorRate
        // directly only above Q.
        val useBerDirect  = sdk > Build.VERSION_CODES.P
        val useCellStatus = sdk >= Build.VERSION_CODES.P

        // The cast throws ClassCastException for any non-GSM CellInfo, and it smart-casts cell for
        // the rest of the method.
        cell as CellInfoGsm
        val cellId = (cell.cellIdentity)
        // A null ss falls back to the cell's own strength, but a non-null strength of another
        // radio type throws on the cast.
        val sig    = (ss as CellSignalStrengthGsm? ?: cell.cellSignalStrength)

        // ARFCN and BSIC are read only on N and later; earlier releases get Int.MIN_VALUE and
        // Short.MIN_VALUE sentinels. The range helpers are given 0..65535 for ARFCN and 0..63 for
        // BSIC.
        val (arfcn, bsic) = if (sdk >= Build.VERSION_CODES.N) {
            TelephonyUtils.validateInRange(cellId.arfcn, 0, 65535) to
                    TelephonyUtils.checkShortBetween(cellId.bsic, 0, 63)
        } else {
            Int.MIN_VALUE to Short.MIN_VALUE
        }

        val ber: Short = if (useBerDirect) {
            TelephonyUtils.checkShortBetween(sig.bitErrorRate, 0, 7)
        } else {
            // On P and earlier the bit error rate is taken from the key-value text of the
            // strength's toString under the key "ber", then range-checked to 0..7 like the direct
            // value.
            val parsedSig = TelephonyUtils.parseKeyValues(sig.toString())
            TelephonyUtils.checkShortBetween(SignalKey.ber.lookup(parsedSig).toInt(), 0, 7)
        }

        // On R and later the RSSI getter is used; earlier releases fall back to the dbm getter.
        val signalStrength: Short = if (sdk >= Build.VERSION_CODES.R) {
            TelephonyUtils.normalizeDbm(sig.rssi)
        } else {
            TelephonyUtils.normalizeDbm(sig.dbm)
        }

        // From P the string getters are used as they are; earlier, the integer MCC is converted
        // first, and the MNC formatting is given that converted MCC string.
        val mcc = if (usePlmnCodes) cellId.mccString else CarrierCodes.intToCode(cellId.mcc)
        val mnc = if (usePlmnCodes) cellId.mncString else CarrierCodes.formatCode(mcc, cellId.mnc)

        // The pattern captures the word characters after "mAlphaLong=" in the identity's text, so
        // "mAlphaLong=Foo Bar" yields only "Foo". With an empty long name, "mAlphaLong=
        // mAlphaShort=..." lets the lazy whitespace run on and captures "mAlphaShort".
        val alpha = extractGroup(
            cellId.toString(),
            "(mAlphaLong\\s*?\\=\\s*?(?<AlphaName>\\w+))",
            "AlphaName"
        )
        val connStatus = if (useCellStatus) ConnectionStatus.fromCode(cell.cellConnectionStatus) else ConnectionStatus.UNKNOWN

        // When isPlaceholderName accepts the extracted name, the TelephonyManager operator name is
        // used in its place. Both CID and LAC go through sentinelToMin before reaching
        // createRecord.
        return createRecord(
            simSlot, mcc, mnc,
            if (isPlaceholderName(alpha)) TelephonyUtils.getOperatorName(m) else alpha,
            DeviceInfo3.nwTechnology(m, simSlot),
            TelephonyUtils.sentinelToMin(cellId.cid),
            signalStrength, ber,
            TelephonyUtils.sentinelToMin(cellId.lac),
            arfcn, bsic,
            cellAge, CellSignalType.CELL_INFO, connStatus,
        )
    }

    // -------------------------------------------------------------------------
    // CellSignalSource – cell signal strength and cell location
    // -------------------------------------------------------------------------

    override fun buildSignalData(
        simSlot: Int,
        m: TelephonyManager,
        signal: CellSignalStrength,
        cellAge: Int,
    ): CellData {
        val sig = (signal as CellSignalStrengthGsm)
        // Cell ID and LAC come from the slot's cell location here, not from a CellInfo, so they
        // can belong to a different moment than the signal reading.
        val loc = TelephonyUtils.getCellLocationForSlot(simSlot, m)

        val cellId = DeviceInfo3.locationCellId(loc)
        val lac    = DeviceInfo3.locationLac(loc)
        val nrInfo = CellNrInfo(simSlot)
        // The ARFCN comes from the CellNrInfo for this slot. No BSIC is available on this path, so
        // Short.MIN_VALUE is passed below.
        var arfcn = nrInfo.getXarfcn()


        // Before R the value is always Short.MIN_VALUE, so the let block picks dbm. On R and later
        // dbm is used only when the normalized RSSI comes out as Short.MIN_VALUE.
        val ss: Short = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            TelephonyUtils.normalizeDbm(sig.rssi)
        } else {
            Short.MIN_VALUE
        }.let { rssi ->
            if (rssi == Short.MIN_VALUE) TelephonyUtils.normalizeDbm(sig.dbm) else rssi
        }

        // Records from this path are tagged CELL_SIGNAL_STRENGTH, and their connection status is
        // always UNKNOWN.
        return createRecord(
            simSlot,
            DeviceInfo3.networkMcc(m),
            DeviceInfo3.networkMnc(m),
            TelephonyUtils.getOperatorName(m),
            DeviceInfo3.nwTechnology(m, simSlot),
            cellId,
            ss,
            TelephonyUtils.gsmBitErrorRate(sig),
            lac,
            arfcn,
            Short.MIN_VALUE,
            cellAge,
            CellSignalType.CELL_SIGNAL_STRENGTH,
            ConnectionStatus.UNKNOWN,
        )
    }

    // -------------------------------------------------------------------------
    // SignalStrength-based records
    // -------------------------------------------------------------------------

    fun buildGsmCellInfoWithSignal(
        simSlot: Int,
        m: TelephonyManager,
        cell: CellInfo,
        ss: SignalStrength,
        cellAge: Int,
    ): CellData {

        val sdk = Build.VERSION.SDK_INT
        val usePlmnCodes = sdk >= Build.VERSION_CODES.P

        val cell     = (cell as CellInfoGsm)
        val cellId = (cell.cellIdentity)
        val sig    = cell.cellSignalStrength
        val (arfcn, bsic) = if (sdk >= Build.VERSION_CODES.N) {
            TelephonyUtils.validateInRange(cellId.arfcn, 0, 65535) to
                    TelephonyUtils.checkShortBetween(cellId.bsic, 0, 63)
        } else {
            Int.MIN_VALUE to Short.MIN_VALUE
        }

        // Bit error rate and signal level come from the whole SignalStrength argument, not from
        // the cell's own strength.
        val ber = TelephonyUtils.bitErrorRate(ss)
        val signalStrength = TelephonyUtils.normalizeDbm(TelephonyUtils.gsmSignalStrength(ss).toInt())

        val mcc = if (usePlmnCodes) cellId.mccString else CarrierCodes.intToCode(cellId.mcc)
        val mnc = if (usePlmnCodes) cellId.mncString else CarrierCodes.formatCode(mcc, cellId.mnc)

        val alpha = extractGroup(
            cellId.toString(),
            "(mAlphaLong\\s*?\\=\\s*?(?<AlphaName>\\w+))",
            "AlphaName"
        )
        val connStatus = if (sdk >= Build.VERSION_CODES.P) ConnectionStatus.fromCode(cell.cellConnectionStatus) else ConnectionStatus.UNKNOWN

        // The operator name is used when the extracted alpha is null or empty, equals the literal
        // "mAlphaShort" captured by the regex case above, or is all digits, such as "26201".
        return createRecord(
            simSlot, mcc, mnc,
            if (alpha.isNullOrEmpty() || alpha == "mAlphaShort" || alpha.matches(Regex("[0-9]+")))
                TelephonyUtils.getOperatorName(m) else alpha,
            DeviceInfo3.nwTechnology(m, simSlot),
            TelephonyUtils.sentinelToMin(cellId.cid),
            signalStrength,
            ber,
            TelephonyUtils.sentinelToMin(cellId.lac),
            arfcn,
            bsic,
            cellAge,
            CellSignalType.CELL_INFO,
            connStatus,
        )
    }

    /**
     * Builds a record from a whole SignalStrength plus the slot's cell location, with no CellInfo
     * at all, and tags it SIGNAL_STRENGTH.
     */
    fun buildGsmSignalOnly(
        simSlot: Int,
        m: TelephonyManager,
        ss: SignalStrength,
        cellAge: Int,
    ): CellData {
        val loc    = TelephonyUtils.getCellLocationForSlot(simSlot, m)
        val nrInfo = CellNrInfo(simSlot)
        var arfcn = nrInfo.getXarfcn()

        // The cell ID bound 0x00ff_ffff or 0x0fff_0000 evaluates to 0x0fff_ffff, which is
        // 268435455.
        return createRecord(
            simSlot,
            DeviceInfo3.networkMcc(m),
            DeviceInfo3.networkMnc(m),
            TelephonyUtils.getOperatorName(m),
            DeviceInfo3.nwTechnology(m, simSlot),
            TelephonyUtils.validateInRange(DeviceInfo3.locationCellId(loc), 0, 0x00ff_ffff.or(0x0fff_0000)),
            TelephonyUtils.normalizeDbm(TelephonyUtils.gsmSignalStrength(ss).toInt()),
            TelephonyUtils.bitErrorRate(ss),
            DeviceInfo3.locationLac(loc),
            arfcn,
            Short.MIN_VALUE,
            cellAge,
            CellSignalType.SIGNAL_STRENGTH,
            ConnectionStatus.UNKNOWN,
        )
    }


    override fun collectCellInfo(simSlot: Int, m: TelephonyManager, cell: CellInfo) {
        val sdk = Build.VERSION.SDK_INT
        val usePlmnCodes  = sdk >= Build.VERSION_CODES.P
        // Bit error rate is read directly only above Q; on Q and earlier the sample gets
        // Short.MIN_VALUE, with no fallback to parsing the strength's text.
        val useBerDirect  = sdk > Build.VERSION_CODES.Q
        val useCellStatus = sdk >= Build.VERSION_CODES.P
        val cellId = (cell as CellInfoGsm).cellIdentity

        val sig = (cell.cellSignalStrength)
        val (arfcn, bsic) = if (sdk >= Build.VERSION_CODES.N) {
            TelephonyUtils.validateInRange(cellId.arfcn, 0, 65535) to
                    TelephonyUtils.checkShortBetween(cellId.bsic, 0, 63)
        } else {
            Int.MIN_VALUE to Short.MIN_VALUE
        }

        // The MCC expression is evaluated twice, once as its own argument and once inside the MNC
        // formatting. The CID is range-checked to 0..65535 and widened to Long, and every field
        // this GSM path cannot fill is passed as Short.MIN_VALUE.
        SampleStore.addSample(
            RadioType.GSM,
            if (usePlmnCodes) cellId.mccString else CarrierCodes.intToCode(cellId.mcc),
            if (usePlmnCodes) cellId.mncString else CarrierCodes.formatCode(
                if (usePlmnCodes) cellId.mccString else CarrierCodes.intToCode(cellId.mcc),
                cellId.mnc
            ),
            if (sdk >= Build.VERSION_CODES.R) {
                TelephonyUtils.normalizeDbm(sig.rssi)
            } else {
                TelephonyUtils.normalizeDbm(sig.dbm)
            },
            Short.MIN_VALUE,
            TelephonyUtils.intToLongInRange(cellId.cid, 0, 65535),
            arfcn,
            TelephonyUtils.sentinelToMin(cellId.lac),
            if (useBerDirect) TelephonyUtils.intToShortOrSentinel(sig.bitErrorRate) else Short.MIN_VALUE,
            bsic,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            if (useCellStatus) ConnectionStatus.fromCode(cell.cellConnectionStatus) else ConnectionStatus.UNKNOWN,
        )
    }

    // -------------------------------------------------------------------------
    // Private builder
    // -------------------------------------------------------------------------

    private fun createRecord(
        simSlot: Int,
        mcc: String?,
        mnc: String?,
        operator: String?,
        deviceType: RadioType,
        cellId: Int,
        signalStrength: Short,
        ber: Short,
        tac: Int,
        arfcn: Int,
        bsic: Short,
        cellAge: Int,
        type: CellSignalType,
        connection: ConnectionStatus,
    ): CellData {
        // An Int.MIN_VALUE cell ID maps to Long.MIN_VALUE so the sentinel survives widening, while
        // 12345 becomes 12345L. simSlot.toByte() keeps only the low 8 bits, so 300 would become
        // 44. The second radio type is always GSM, while deviceType comes from the caller. The NR
        // NSA value is fetched from the NetCheckController instance on every call.
        return CellData(
            simSlot.toByte(),
            deviceType,
            RadioType.GSM,
            operator,
            mcc,
            mnc,
            signalStrength,
            Short.MIN_VALUE,
            if (cellId == Int.MIN_VALUE) Long.MIN_VALUE else cellId.toLong(),
            arfcn,
            tac,
            ber,
            bsic,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Int.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Short.MIN_VALUE,
            Int.MIN_VALUE,
            TriState.UNKNOWN,
            TriState.UNKNOWN,
            TriState.UNKNOWN,
            NrRestriction.NONE,
            NetCheckController.getInstance().getNrNsa(),
            TriState.UNKNOWN,
            Long.MIN_VALUE,
            null,
            null,
            cellAge,
            type,
            connection,
        )
    }
}
