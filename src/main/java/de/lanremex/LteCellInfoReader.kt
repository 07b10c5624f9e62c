/*
 * Turns Android LTE cell data into CellData records, or forwards the same values to SampleStore.
 * Each builder casts its input to the LTE types, reads identity values such as CI, TAC, PCI and
 * EARFCN, and reads signal values such as RSRP, RSRQ, RSSNR, CQI and timing advance. It
 * range-checks them through TelephonyUtils, adds the slot's 5G state from CellNrInfo and the nrNsa
 * flag from NetCheckController, and passes everything positionally to the CellData constructor.
 * The builders differ in their sources: a CellInfo snapshot, a generic SignalStrength, a
 * CellSignalStrengthLte, or the slot's CellLocation. Below API 26, metrics come from parsing the
 * signal's toString through Metric.
 */
package de.lanremex

import android.os.Build
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellInfoLte
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthLte
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import de.garrotec.data.impl.CellData

/**
 * Handles LTE [CellInfo] snapshots and signal-strength-only data.
 *
 * From API 26 on the exposed getters are used; older releases fall back to
 * parsing the signal strength's `toString()`.
 */
object LteCellInfoReader : CellSignalSource
{
    // Log tag for the debug line that prints each slot's 5G state.
    const val TAG = "NCsysStateDevCellsLte"
    
    
    // The cast below throws ClassCastException for any non-LTE CellInfo, so callers must dispatch
    // by cell type first. A non-null strength must be a CellSignalStrengthLte. It replaces the
    // snapshot's own signal for every metric, while identity values still come from cellInfo.
    override fun buildCellData(
        slot: Int,
        telephonyManager: TelephonyManager,
        cellInfo: CellInfo,
        strength: CellSignalStrength?,
        cellAge: Int,
    ): CellData
    {
        // Field availability varies by Android release.
        val info = cellInfo as CellInfoLte
        val api = Build.VERSION.SDK_INT
        val atLeastO = api >= Build.VERSION_CODES.O  // Use getter-based metrics on Android 8+.
        val atLeastP = api >= Build.VERSION_CODES.P   // MCC/MNC strings/bandwidth are only exposed from Android 9+.
        val atLeastR = api >= Build.VERSION_CODES.R   // Android 11 adds the exposed additional PLMN list.
        val identity: CellIdentityLte = info.cellIdentity
        // Identity and signal may therefore come from different callbacks when strength is
        // supplied.
        val signal: CellSignalStrengthLte =
            if (strength == null) info.cellSignalStrength
            else strength as CellSignalStrengthLte
        
        // Missing data is reported as `Short.MIN_VALUE`/`Int.MIN_VALUE`.
        val earfcn: Int =
            if (api >= Build.VERSION_CODES.N) TelephonyUtils.validateInRange(identity.earfcn, 0, 262143)
            else Int.MIN_VALUE
        // The TAC is bounded by the 16-bit range 0..65535, taken from UShort.MAX_VALUE.
        val tac: Int = TelephonyUtils.validateInRange(identity.tac, 0, UShort.MAX_VALUE.toInt())
        // 268435455 is 2^28 − 1, the 28-bit LTE cell identity. The value is widened to Long for
        // CellData.
        val ci: Long = TelephonyUtils.intToLongInRange(identity.ci, 0, 268435455) // 0x0FFFFFFF
        // metricMap is null exactly when atLeastO is true, so the `!!` lookups below only run on
        // releases where it was parsed.
        val metricMap: Map<String, String>? =
            if (atLeastO) null
            else TelephonyUtils.parseKeyValues(signal.toString())
        // For LTE, CellSignalStrengthLte.getDbm reports RSRP, so this is the RSRP in dBm.
        val signal_dbm = TelephonyUtils.normalizeDbm(signal.dbm)
        // getAdditionalPlmns exists only from API 30, so it is not called on older releases.
        val additional: Collection<String>? =
            if (atLeastR) identity.additionalPlmns
            else null
        // Before Android 11 this stays null. Otherwise the additional PLMN list is copied into the
        // array passed as CellData's addPlmns argument.
        val additionalPlmns: Array<String>? = additional?.toTypedArray()
        
        // 5G state of the slot.
        val nci = CellNrInfo(slot)
        // A fresh CellNrInfo is built for the slot on each call, and its properties are read once
        // here.
        val endcAvailable: TriState = nci.endcAvailable
        val nrAvailable: TriState = nci.nrAvailable
        val dcNrRestricted: TriState = nci.dcNrRestricted
        val nrStatus: NrRestriction = nci.nrMode
        val ca: TriState = nci.carrierAggregation
        val band: IntArray? = nci.bands
        val nrCell: Long = nci.cellId
        
        // Logs the CellNrInfo string form for the slot on every build.
        Log2.debug(TAG,"5G: $nci")
        
        // LTE defines 504 physical cell IDs, hence the bound of 0..503.
        val pci: Short = TelephonyUtils.checkShortBetween(identity.pci, 0, 503)
        
        // The timing advance is bounded to 0..1282 whichever path supplies the signal.
        val ta: Short = TelephonyUtils.checkShortBetween(signal.timingAdvance, 0, 1282)
        // Only the parsed path applies the 0..30 bound. On API 26+, the getter value is only
        // narrowed to Short through intToShortOrSentinel.
        val cqi: Short =
            if (atLeastO) TelephonyUtils.intToShortOrSentinel(signal.cqi)
            else TelephonyUtils.checkShortBetween(Metric.cqi.lookup(metricMap!!).toInt(), 0, 30)
        // Before API 26, RSRQ comes from the parsed key/value map, looked up by the Metric entry's
        // name, with no further range check.
        val rsrq: Short =
            if (atLeastO) TelephonyUtils.intToShortOrSentinel(signal.rsrq)
            else Metric.rsrq.lookup(metricMap!!)
        val rssnr: Short =
            if (atLeastO) TelephonyUtils.intToShortOrSentinel(signal.rssnr)
            else Metric.rssnr.lookup(metricMap!!)
        // API 28+ provides MCC as a string. Older releases convert the integer MCC through
        // CarrierCodes.
        val mcc: String? =
            if (atLeastP) identity.mccString
            else CarrierCodes.intToCode(identity.mcc)
        // On older releases the already computed mcc is also passed to formatCode, so mcc must be
        // derived before mnc.
        val mnc: String? =
            if (atLeastP) identity.mncString
            else CarrierCodes.formatCode(mcc, identity.mnc)
        // getBandwidth reports kHz, so 20 * 1000 = 20000 caps the value at 20 MHz.
        val bw: Int =
            if (atLeastP) TelephonyUtils.validateInRange(identity.bandwidth, 0, (20 * 1000))
            else Int.MIN_VALUE
        
        // Takes the word characters after "mAlphaLong=" in the identity's string form. Because \w+
        // stops at a space, "mAlphaLong=Foo Bar" yields only "Foo".
        var operator: String? = extractGroup(identity.toString(), "(mAlphaLong\\s*?\\=\\s*?(?<AlphaName>\\w+))", "AlphaName")
        // If the extracted name is judged a placeholder, the operator name comes from
        // TelephonyManager instead.
        if (isPlaceholderName(operator)) operator = TelephonyUtils.getOperatorName(telephonyManager)
        
        // nrNsa is nullable and reaches CellData unchanged, so null means the state is unknown
        // rather than false.
        val connection: Boolean? = NetCheckController.getInstance().nrNsa
        // Connection status is only exposed from API 28 on.
        val cellConnectionStatus: ConnectionStatus =
            if (atLeastP) ConnectionStatus.fromCode(info.cellConnectionStatus)
            else ConnectionStatus.UNKNOWN
        
        // The arguments are positional, so their order must match the CellData constructor
        // exactly. slot.toByte() keeps only the low 8 bits, so slots above 127 wrap.
        return CellData(
            slot.toByte(),
            DeviceInfo3.nwTechnology(telephonyManager, slot),
            RadioType.LTE,
            operator,
            mcc,
            mnc,
            signal_dbm,
            rsrq,
            ci,
            earfcn,
            tac,
            // 5G signal measurements are absent on LTE cells.
            Short.MIN_VALUE,        //ssRsrp
            Short.MIN_VALUE,        //ssRsrq
            Short.MIN_VALUE,        //ssSinr
            pci,
            rssnr,
            cqi,
            ta,
            bw,
            // CSI fields don't exist in LTE-only payloads.
            Short.MIN_VALUE,        //csiRsrp
            Short.MIN_VALUE,        //csiRsrq
            Short.MIN_VALUE,        //csiSinr
            Int.MIN_VALUE,//csiTaV
            endcAvailable,
            nrAvailable,
            dcNrRestricted,
            nrStatus,
            connection,
            ca,
            nrCell,
            additionalPlmns,
            band,
            cellAge,
            CellSignalType.CELL_INFO,
            cellConnectionStatus,
        )
    }
    
    
    /**
     * Builds LTE CellData from a SignalStrength event without relying on CellInfo getters.
     * Signal values come from [SignalStrength]; CI/TAC/PCI come from the slot's cell location.
     */
    fun buildLteFromSignal(
        slot: Int,
        telephonyManager: TelephonyManager,
        signalStrength: SignalStrength,
        cellAge: Int,
    ): CellData
    {
        // Serving-cell identity from the slot's CellLocation.
        val cellLocation = TelephonyUtils.getCellLocationForSlot(slot, telephonyManager)
        // The 28-bit bound matches the CI check in the CellInfo-based builders.
        val ci = TelephonyUtils.intToLongInRange(DeviceInfo3.locationCellId(cellLocation), 0, 268435455) // 28-bit CI.
        // The location's LAC value fills the TAC position of CellData.
        val tac = DeviceInfo3.locationLac(cellLocation)
        // The PCI for this path comes from shortCodeOf on the location rather than from a
        // CellIdentityLte.
        val pci = DeviceInfo3.shortCodeOf(cellLocation)
        
        // 5G state of the slot.
        val nci = CellNrInfo(slot)
        val endcAvailable = nci.endcAvailable
        val nrAvailable = nci.nrAvailable
        val dcNrRestricted = nci.dcNrRestricted
        val nrAvailability = nci.nrMode
        val ca = nci.carrierAggregation
        val band: IntArray? = nci.bands
        val nrCell = nci.cellId
        // nci.xarfcn fills the argument position that the CellInfo-based builders fill with the
        // LTE EARFCN.
        val nrArfcn = nci.xarfcn
        
        // nrNsa may be null and is passed on unchanged.
        val connection: Boolean? = NetCheckController.getInstance().nrNsa
        
        // Operator, MCC and MNC come from TelephonyManager rather than from a cell identity.
        // Additional PLMNs are null, and timing advance and bandwidth use the absent markers.
        return CellData(
            slot.toByte(),
            DeviceInfo3.nwTechnology(telephonyManager, slot),
            RadioType.LTE,
            TelephonyUtils.getOperatorName(telephonyManager),
            DeviceInfo3.networkMcc(telephonyManager),
            DeviceInfo3.networkMnc(telephonyManager),
            
            // Signal (from generic SignalStrength)
            TelephonyUtils.normalizeDbm(TelephonyUtils.lteRsrp(signalStrength).toInt()),
            TelephonyUtils.lteRsrq(signalStrength),
            
            // Identity (from CellLocation)
            ci,
            nrArfcn,
            tac,
            
            // 5G SA placeholders for LTE
            Short.MIN_VALUE,        // ssRsrp
            Short.MIN_VALUE,        // ssRsrq
            Short.MIN_VALUE,        // ssSinr
            pci,
            
            // PHY/MAC metrics
            TelephonyUtils.lteRssnr(signalStrength),
            TelephonyUtils.lteCqi(signalStrength),
            Short.MIN_VALUE,        // tav
            Int.MIN_VALUE, // bandwidth
            
            // 5G NSA CSI placeholders on LTE
            Short.MIN_VALUE,        // csiRsrp
            Short.MIN_VALUE,        // csiRsrq
            Short.MIN_VALUE,        // csiSinr
            Int.MIN_VALUE,// csiTaV
            endcAvailable,
            nrAvailable,
            dcNrRestricted,
            nrAvailability,
            connection,
            ca,
            nrCell,
            null,
            band,
            cellAge,
            CellSignalType.SIGNAL_STRENGTH,
            // Connection status is not exposed by SignalStrength; assume UNKNOWN.
            ConnectionStatus.UNKNOWN,
        )
    }
    
    
    // Like buildLteFromSignal, this takes identity from CellLocation, but its metrics and timing
    // advance come from a single CellSignalStrengthLte. The cast throws if strength belongs to
    // another radio type.
    override fun buildSignalData(
        slot: Int,
        telephonyManager: TelephonyManager,
        strength: CellSignalStrength,
        cellAge: Int,
    ): CellData
    {
        val s = strength as CellSignalStrengthLte
        
        // Serving-cell identity from the slot's CellLocation.
        val cellLocation = TelephonyUtils.getCellLocationForSlot(slot, telephonyManager)
        val ci = TelephonyUtils.intToLongInRange(DeviceInfo3.locationCellId(cellLocation), 0, 268435455) // 28-bit CI.
        val tac = DeviceInfo3.locationLac(cellLocation)
        val pci = DeviceInfo3.shortCodeOf(cellLocation)
        
        // Unlike buildLteFromSignal, this path has a timing advance, so it is range-checked and
        // passed on.
        val ta = TelephonyUtils.checkShortBetween(s.timingAdvance, 0, 1282)
        
        
        // 5G state of the slot.
        val nci = CellNrInfo(slot)
        val endcAvailable = nci.endcAvailable
        val nrAvailable = nci.nrAvailable
        val dcNrRestricted = nci.dcNrRestricted
        val nrAvailability = nci.nrMode
        val ca = nci.carrierAggregation
        val band: IntArray? = nci.bands
        val nrCell = nci.cellId
        val nrArfcn = nci.xarfcn
        
        // Logs the slot's CellNrInfo, as buildCellData does.
        Log2.debug(TAG,"5G: $nci")
        
        val connection: Boolean? = NetCheckController.getInstance().nrNsa
        
        // CELL_SIGNAL_STRENGTH marks the record's source so consumers can tell it apart from
        // CELL_INFO and SIGNAL_STRENGTH records.
        return CellData(
            slot.toByte(),
            DeviceInfo3.nwTechnology(telephonyManager, slot),
            RadioType.LTE,
            TelephonyUtils.getOperatorName(telephonyManager),
            DeviceInfo3.networkMcc(telephonyManager),
            DeviceInfo3.networkMnc(telephonyManager),
            
            // Signal (from CellSignalStrengthLte)
            TelephonyUtils.normalizeDbm(TelephonyUtils.rsrpFromLte(s).toInt()),
            TelephonyUtils.rsrqFromLte(s),
            
            // Identity (from CellLocation)
            ci,
            nrArfcn,
            tac,
            
            // 5G SA placeholders for LTE
            Short.MIN_VALUE,        // ssRsrp
            Short.MIN_VALUE,        // ssRsrq
            Short.MIN_VALUE,        // ssSinr
            pci,
            
            // PHY/MAC metrics
            TelephonyUtils.rssnrFromLte(s),
            TelephonyUtils.cqiFromLte(s),
            ta,
            Int.MIN_VALUE, // bandwidth
            
            // 5G NSA CSI placeholders on LTE
            Short.MIN_VALUE,        // csiRsrp
            Short.MIN_VALUE,        // csiRsrq
            Short.MIN_VALUE,        // csiSinr
            Int.MIN_VALUE,// csiTaV
            endcAvailable,
            nrAvailable,
            dcNrRestricted,
            nrAvailability,
            connection,
            ca,
            nrCell,
            null,
            band,
            cellAge,
            CellSignalType.CELL_SIGNAL_STRENGTH,
            // Signal-only callbacks never reveal the serving-cell connection state, so stay UNKNOWN.
            ConnectionStatus.UNKNOWN,
        )
    }
    
    /**
     * Builds LTE CellData from the identity of a [CellInfo] combined with the
     * RSRP/RSRQ/RSSNR/CQI values of a [SignalStrength].
     */
    fun buildLteFromCellInfoSignal(
        slot: Int,
        telephonyManager: TelephonyManager,
        cellInfo: CellInfo,
        signalStrength: SignalStrength,
        cellAge: Int,
    ): CellData {
        // Identity fields, bandwidth, connection status and timing advance come from the CellInfo.
        // RSRP, RSRQ, RSSNR and CQI come from signalStrength.
        val info = cellInfo as CellInfoLte
        val api = Build.VERSION.SDK_INT
        val atLeastO = api >= Build.VERSION_CODES.O
        val atLeastP = api >= Build.VERSION_CODES.P
        val atLeastR = api >= Build.VERSION_CODES.R
        val identity: CellIdentityLte = info.cellIdentity
        // Only the timing advance is read from this snapshot signal, because SignalStrength
        // supplies the other metrics here.
        val signal: CellSignalStrengthLte = info.cellSignalStrength
        val earfcn: Int =
            if (api >= Build.VERSION_CODES.N) TelephonyUtils.validateInRange(identity.earfcn, 0, 262143)
            else Int.MIN_VALUE
        val tac: Int = TelephonyUtils.validateInRange(identity.tac, 0, UShort.MAX_VALUE.toInt())
        val ci: Long = TelephonyUtils.intToLongInRange(identity.ci, 0, 268435455) // 0x0FFFFFFF

        // RSRP is taken from signalStrength instead of the snapshot's dbm, matching the other
        // SignalStrength metrics.
        val signal_dbm = TelephonyUtils.normalizeDbm(TelephonyUtils.lteRsrp(signalStrength).toInt())
        val additional: Collection<String>? =
            if (atLeastR) identity.additionalPlmns
            else null
        // The array stays null before API 30, when additional is null.
        val additionalPlmns: Array<String>? = additional?.toTypedArray()
        val nci = CellNrInfo(slot)
        val endcAvailable = nci.endcAvailable
        val nrAvailable = nci.nrAvailable
        val dcNrRestricted = nci.dcNrRestricted
        val nrAvailability = nci.nrMode
        val ca = nci.carrierAggregation
        val band: IntArray? = nci.bands
        val nrCell = nci.cellId
        Log2.debug(TAG, "5G: $nci")
        val pci: Short = TelephonyUtils.checkShortBetween(identity.pci, 0, 503)
        // The timing advance still comes from the CellInfo signal, since the SignalStrength
        // helpers used here provide none.
        val ta: Short = TelephonyUtils.checkShortBetween(signal.timingAdvance, 0, 1282)
        // Signal metrics come from SignalStrength.
        val rsrq: Short = TelephonyUtils.lteRsrq(signalStrength)
        val cqi: Short = TelephonyUtils.lteCqi(signalStrength)
        val rssnr: Short = TelephonyUtils.lteRssnr(signalStrength)
        val mcc: String? = if (atLeastP) identity.mccString else CarrierCodes.intToCode(identity.mcc)
        val mnc: String? = if (atLeastP) identity.mncString else CarrierCodes.formatCode(mcc, identity.mnc)
        val bw: Int =
            if (atLeastP) {
                TelephonyUtils.validateInRange(identity.bandwidth, 0, (20 * 1000))
            } else {
                Int.MIN_VALUE
            }
        // The operator name is parsed from this string form with the same pattern as
        // buildCellData.
        val networkId = identity.toString()
        val alphaName = extractGroup(networkId, "(mAlphaLong\\s*?\\=\\s*?(?<AlphaName>\\w+))", "AlphaName")
        // The placeholder checks are spelled out here. When mAlphaLong is empty in the string
        // form, the lazy \s*? lets \w+ capture the next key, "mAlphaShort". Numeric-only names are
        // also rejected, so in those cases the TelephonyManager operator name is used.
        val operator: String? =
            if (alphaName == null ||
                alphaName == "" ||
                alphaName == "mAlphaShort" ||
                alphaName.matches("[0-9]+".toRegex())
            ) {
                TelephonyUtils.getOperatorName(telephonyManager)
            } else {
                alphaName
            }
        val connection: Boolean? = NetCheckController.getInstance().nrNsa
        // Connection status is only exposed from API 28 on.
        val cellConnectionStatus =
            if (atLeastP) ConnectionStatus.fromCode(info.cellConnectionStatus)
            else ConnectionStatus.UNKNOWN
        // This record is tagged CELL_INFO, the same as buildCellData, even though its metrics come
        // from SignalStrength.
        return CellData(
            slot.toByte(),
            DeviceInfo3.nwTechnology(telephonyManager, slot),
            RadioType.LTE,
            operator,
            mcc,
            mnc,
            // Signal
            signal_dbm,
            rsrq,
            // Identity
            ci,
            earfcn,
            tac,
            // 5G SA placeholders for LTE
            Short.MIN_VALUE,           // ssRsrp
            Short.MIN_VALUE,           // ssRsrq
            Short.MIN_VALUE,           // ssSinr
            pci,
            rssnr,
            cqi,
            ta,
            bw,
            // 5G NSA CSI placeholders on LTE
            Short.MIN_VALUE, // csiRsrp
            Short.MIN_VALUE, // csiRsrq
            Short.MIN_VALUE, // csiSinr
            Int.MIN_VALUE, // csiTaV
            endcAvailable,
            nrAvailable,
            dcNrRestricted,
            nrAvailability,
            connection,
            ca,
            nrCell,
            additionalPlmns,
            band,
            cellAge,
            CellSignalType.CELL_INFO,
            cellConnectionStatus,
        )
    }
    
    
    /**
     * Passes the values of an LTE cell to the sample store.
     */
    override fun collectCellInfo(
        slot: Int,
        telephonyManager: TelephonyManager,
        cellInfo: CellInfo,
    ) {
        // Does the same extraction as buildCellData, without operator name, 5G state or PLMN list,
        // and hands the values to SampleStore instead of building a CellData.
        val info = cellInfo as CellInfoLte
        val api = Build.VERSION.SDK_INT
        val atLeastO = api >= Build.VERSION_CODES.O
        val atLeastP = api >= Build.VERSION_CODES.P
        val identity: CellIdentityLte = info.cellIdentity
        val signal: CellSignalStrengthLte = info.cellSignalStrength
        val dbm = TelephonyUtils.normalizeDbm(signal.dbm)
        val earfcn = if (api >= Build.VERSION_CODES.N) TelephonyUtils.validateInRange(identity.earfcn, 0, 262143) else Int.MIN_VALUE
        val tac = TelephonyUtils.validateInRange(identity.tac, 0, UShort.MAX_VALUE.toInt())
        val ci = TelephonyUtils.intToLongInRange(identity.ci, 0, 268435455) // 0x0FFFFFFF
        val mcc = if (atLeastP) identity.mccString else CarrierCodes.intToCode(identity.mcc)
        val mnc = if (atLeastP) identity.mncString else CarrierCodes.formatCode(mcc, identity.mnc)
        // The map is built only below API 26, so the !! lookups that follow run only where it is
        // non-null.
        val metricMap = if (atLeastO) null else TelephonyUtils.parseKeyValues(signal.toString())
        val pci = TelephonyUtils.checkShortBetween(identity.pci, 0, 503)
        val ta = TelephonyUtils.checkShortBetween(signal.timingAdvance, 0, 1282)
        val rsrq = if (atLeastO) TelephonyUtils.intToShortOrSentinel(signal.rsrq) else Metric.rsrq.lookup(metricMap!!)
        val rssnr = if (atLeastO) TelephonyUtils.intToShortOrSentinel(signal.rssnr) else Metric.rssnr.lookup(metricMap!!)
        // As in buildCellData, the 0..30 bound applies only to the parsed CQI.
        val cqi = if (atLeastO) TelephonyUtils.intToShortOrSentinel(signal.cqi) else TelephonyUtils.checkShortBetween(Metric.cqi.lookup(metricMap!!).toInt(), 0, 30)
        // Unlike the builders, bandwidth here is a Short, with Short.MIN_VALUE when absent. 20000
        // fits because Short reaches 32767.
        val bw = if (atLeastP) TelephonyUtils.checkShortBetween(identity.bandwidth, 0, 20000) else Short.MIN_VALUE
        
        val cellConnectionStatus =
            if (atLeastP) ConnectionStatus.fromCode(info.cellConnectionStatus)
            else ConnectionStatus.UNKNOWN
        
        // The numbered arguments are positional. Positions 6–8 and 14–16 take the same NR SS and
        // CSI absent markers as the CellData builders.
        SampleStore.addSample(
            RadioType.LTE,
            mcc,
            mnc,
            dbm,  // 1
            rsrq,  // 2
            ci,  // 3
            earfcn,  // 4
            tac,  // 5
            Short.MIN_VALUE, //6
            Short.MIN_VALUE, //7
            Short.MIN_VALUE, //8
            pci,  // 9
            rssnr,  // 10
            cqi,  // 11
            ta,  // 12
            bw,  // 13
            Short.MIN_VALUE, //14
            Short.MIN_VALUE, //15
            Short.MIN_VALUE, //16
            cellConnectionStatus,    // 17 cellConnectionStatus
        )
    }
    
    
    /**
     * Field identifiers used when extracting metrics from the raw CellSignalStrengthLte toString() representation.
     */
    @Suppress("EnumEntryName")
    enum class Metric {
        /**
         * lookup uses each entry's name as the key, so the entries must match the keys in the
         * parsed toString text letter for letter. That is why the lowercase names and the
         * naming-rule suppression are needed.
         */
        rsrp, rsrq, rssnr, cqi, ta;
        
        /**
         * Delegates to parseSignalField, which receives the parsed map and this entry's name as
         * the key.
         */
        fun lookup(m: Map<String, String>): Short = TelephonyUtils.parseSignalField(m, name)
    }
    
}
