/*
 * Utility functions for a network-check app, kept in one singleton object: connectivity and
 * cellular queries, number and unit formatting for throughput, and date-time formatting. Each
 * query looks up its system service again on every call through the get*Manager helpers, which use
 * the application context. Cellular and telephony reads check a runtime permission and the API
 * level first, and fall back to null, 0 or UNKNOWN when either is missing. The number formatters
 * and the unit helpers use the same KB/MB/GB thresholds, so calling both with one value gives a
 * matching number and unit. The only mutable state is userPlace.
 */
package com.sellemex.netcheck.java.system

import android.Manifest
import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.system.SystemDefsI.ENSignalStrengthStatus
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object SystemTools {
    /**
     * The thresholds grow in steps of 1024: KB is 1024, MB is 1,048,576 and GB is 1,073,741,824.
     * The formatters below divide by powers of 1000 once a value passes one of these thresholds.
     */
    private const val B: Long = 1
    private const val KB = 1024 * B
    private const val MB = 1024 * KB
    private const val GB = 1024 * MB
    /**
     * Because SystemTools is an object, this one value is shared across the whole process and
     * stays until something overwrites it.
     */
    var userPlace : String? = null

    // 1 when the active network is unmetered, 0 when metered, null when disconnected
    fun checkIfWifi(context: Context) : Int? = when {

        // The metered flag is read only after isConnected succeeds, so a disconnected device gives
        // null instead of a metered answer.
        isConnected(context) -> when(getConnManager(context).isActiveNetworkMetered) {

            false -> 1
            true -> 0
        }
        else -> null
    }

    /**
     * Returns the dBm of the first entry in allCellInfo, which needs ACCESS_FINE_LOCATION and API
     * 30 or higher; otherwise, or when the list is null or empty, it returns null.
     */
    fun getSignalStrength(context: Context) : Int? {
        val permissionST = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionST == PackageManager.PERMISSION_GRANTED)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                getTelManager(context).apply {

                    if (!allCellInfo.isNullOrEmpty()) {

                        val cellInfo = allCellInfo[0]

                        val cellSignalStrength = cellInfo.cellSignalStrength

                        return cellSignalStrength.dbm
                    }
                }

        return null
    }

    /**
     * Ranks a dBm reading against limits for each technology. A null power, a null technology or a
     * name not in the list gives UNKNOWN.
     */
    fun getSignalStrengthStatus(signalPower: Int? , technology: String?) : ENSignalStrengthStatus {

        val signalPowerIsNull = signalPower == null

        val technologyIsNull = technology == null

        if(signalPowerIsNull) return ENSignalStrengthStatus.UNKNOWN

        if(technologyIsNull) return ENSignalStrengthStatus.UNKNOWN

        var goodPower = 0
        var badPower = 0

        // The names are compared as exact, case-sensitive strings, so "lte" goes to the else
        // branch and gives UNKNOWN.
        when(technology) {

            "LTE" , "NR" -> {
                goodPower = -80
                badPower = -115
            }

            "WCDMA" , "CDMA" , "TDSCDMA" -> {
                goodPower = -80
                badPower = -105
            }

            "GSM" -> {
                goodPower = -80
                badPower = -95
            }

            else -> return ENSignalStrengthStatus.UNKNOWN
        }

        // Both comparisons are strict, so a value equal to a limit is FAIR. For example, LTE at
        // -90 is neither above -80 nor below -115, so it gives FAIR, while GSM at -100 is below
        // -95 and gives BAD.
        return when {
            signalPower!! > goodPower -> ENSignalStrengthStatus.GOOD
            signalPower < badPower -> ENSignalStrengthStatus.BAD
            else -> ENSignalStrengthStatus.FAIR
        }
    }

    /**
     * Both codes are kept as strings so leading zeros, such as an MNC of "05", are not lost.
     */
    data class MccMnc(val mcc: String, val mnc: String)

    /**
     * Reads the cell identity of the first reported cell. Without ACCESS_FINE_LOCATION, with an
     * empty list, or for a cell type not listed below, it returns null.
     */
    fun getCellId(context: Context): String? {
        if (ActivityCompat.checkSelfPermission(
                context,
                permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return null

        val cellInfoList = getTelManager(context).allCellInfo
        val cellInfo = cellInfoList?.firstOrNull()

        /**
         * Each cell type keeps its id in a different field: cid for GSM, WCDMA and TD-SCDMA, and
         * ci for LTE. An id the radio does not report comes back as the platform's unavailable
         * value turned into text, not as null.
         */
        return when (cellInfo) {
            is CellInfoGsm -> cellInfo.cellIdentity.cid.toString()
            is CellInfoLte -> cellInfo.cellIdentity.ci.toString()
            is CellInfoWcdma -> cellInfo.cellIdentity.cid.toString()
            is CellInfoTdscdma ->  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) cellInfo.cellIdentity.cid.toString() else null
            else -> null
        }
    }

    /**
     * Only LTE cells give a physical cell id (pci). Every other type of first cell gives null.
     */
    fun getPhyCellId(context: Context): String? {
        if (ActivityCompat.checkSelfPermission(
                context,
                permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return null

        val cellInfoList = getTelManager(context).allCellInfo
        val cellInfo = cellInfoList?.firstOrNull()

        return when (cellInfo) {
            is CellInfoLte -> cellInfo.cellIdentity.pci.toString()
            else -> null
        }
    }

    /**
     * Uses the data network type as an index into EnNetwTech, so the enum order must follow the
     * TelephonyManager network-type numbers. When READ_PHONE_STATE is missing or the API is below
     * 24, it uses index 0.
     */
    fun nwTechnology(context: Context) : EnNetwTech {

        val dataType = getTelManager(context).let {

            val permissionRPS = ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE)

            if (permissionRPS == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { it.dataNetworkType } else 0
        }

        // A type number at or beyond the size of the enum throws ArrayIndexOutOfBoundsException.
        return EnNetwTech.values()[dataType]
    }

    /**
     * Returns only the number, with one decimal place. The matching unit comes from
     * getTrafficUnitFromBits, and a null or negative input gives "Failed".
     */
    fun convertBitsToFormat(bits: Double?) : String {

        val nullBits = bits == null

        if(nullBits) return "Failed"

        val isNegativeBits = bits!! < 0

        if(isNegativeBits) return "Failed"

            // The range is picked by 1024-based limits and the value is divided by 1000. For
            // example, 5,000,000 is not below MB but is below GB, so it gives "5.0", and 1,000 is
            // below KB, so it gives "1000.0".
            return when {

                bits < KB -> {
                    String.format(Locale.US, "%.1f", bits)
                }

                bits < MB -> {

                    String.format(Locale.US, "%.1f", bits / 1000)
                }

                bits < GB -> {
                    String.format(Locale.US,"%.1f", bits / 1000000)
                }

                else -> {
                    String.format(Locale.US,"%.1f", bits / 1000000000)
                }
            }

    }

    /**
     * Uses the same limits as convertBitsToFormat, so passing both the same value gives a number
     * and unit that agree. A null or negative input gives an empty string.
     */
    fun getTrafficUnitFromBits(bits: Double?) : String {

        val nullBits = bits == null

        if(nullBits) return ""

        val isNegativeBits = bits!! < 0

        if(isNegativeBits) return ""

        return when {

            bits < KB -> {
                "bit/s"
            }

            bits < MB -> {

                "Kbit/s"
            }

            bits < GB -> {
                "Mbit/s"
            }

            else -> {
                "Gbit/s"
            }
        }
    }

    /**
     * Byte-unit version of the same 1024-based ladder. For example, 2048 gives "kB", and a null or
     * negative input gives an empty string.
     */
    fun getTrafficUnitFromBytesDU(bytes: Double?) : String {

        val nullBits = bytes == null

        if(nullBits) return ""

        val isNegativeBits = bytes!! < 0

        if(isNegativeBits) return ""

        return when {

            bytes < KB -> {
                "Bytes"
            }

            bytes < MB -> {

                "kB"
            }

            bytes < GB -> {
                "MB"
            }

            else -> {
                "GB"
            }
        }
    }

    /**
     * Returns null when no time has passed, when the clock goes backwards, or when the traffic
     * counter did not increase.
     */
    fun calculateThroughputTimeBased(timeBegin : Long ,
                                     timeFinish: Long ,
                                     trafficStart : Long ,
                                     trafficEnd : Long) : Double? {

        val time = (timeFinish - timeBegin)

        val notCompleted = time <= 0 || trafficEnd <= trafficStart

        if(notCompleted) {
            return null
        }

        val traffic = (trafficEnd - trafficStart).toDouble()

        // Multiplying by 8 and by 1000 turns a byte difference over milliseconds into bits per
        // second. For example, 1,000,000 over 2000 gives 4,000,000.0.
        return (traffic * (8 * 1000)) / time
    }

    /**
     * Integer division drops the remainder, so 1999 gives 1, and null gives 0.
     */
    fun bitsToKbits(bits: Int?): Int {
        return if (bits != null) {
            bits / 1000
        } else {
            0
        }
    }

    /**
     * Keeps the text after the last space. "a b" gives "b", and a string with no space comes back
     * whole.
     */
    fun formatTime(dateTime: String?): String {
        return if (!dateTime.isNullOrEmpty()) {
            val parts = dateTime.split(" ".toRegex())
            parts.lastOrNull() ?: ""
        } else {
            ""
        }
    }

    /**
     * hh is a 12-hour clock. When called with a non-null Long, Kotlin picks the more specific
     * formatTime(Long) overload below, which leaves out the AM/PM marker.
     */
    fun formatTime(time: Long?): String {
        // Date'den saat ve dakika bilgisini çıkarmak için SimpleDateFormat kullanıyoruz
        return time?.let {
            val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault()) // AM/PM formatı eklenir
            formatter.format(it)
        } ?: ""
    }

    /**
     * Uses a 12-hour clock with no AM/PM marker, so morning and evening times with the same digits
     * look the same.
     */
    fun formatTime(time: Long) : String {
        return  SimpleDateFormat("hh:mm", Locale.getDefault()).format(time)
    }

    /**
     * Keeps the text before the first space, or the whole string when it has no space.
     */
    fun formatDate(dateTime: String?): String {
        return if (!dateTime.isNullOrEmpty()) {
            val parts = dateTime.split(" ".toRegex())
            parts.firstOrNull() ?: ""
        } else {
            ""
        }
    }

    /**
     * Uses the same year.month.day pattern as the date part of the default date-time format.
     */
    fun formatDate(date: Long?) : String {
        // Date'den yıl, ay ve gün bilgisini çıkarmak için SimpleDateFormat kullanıyoruz
        return date?.let {
            val formatter = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            formatter.format(it)
        } ?: ""
    }
    /**
     * The default pattern matches the one in parseDateTimeToMillis, so a value formatted here
     * parses back to the same second, with the milliseconds dropped.
     */
    fun formatDateTime(time: Long? , format : String = "yyyy.MM.dd HH:mm:ss"): String {
        return time?.let {
            val formatter = SimpleDateFormat(
                format,
                Locale.getDefault()
            )
            formatter.format(it)
        } ?: ""
    }

    /**
     * Returns null for a null or empty string. The pattern follows the default locale.
     */
    fun parseDateTimeToMillis(dateString: String? , format : String = "yyyy.MM.dd HH:mm:ss"): Long? {
        if (dateString.isNullOrEmpty()) return null

        // Verilen formatı belirleyelim
        val inputFormat = SimpleDateFormat(
            format,
            Locale.getDefault()
        )

        // Any parse failure is printed and turned into null, so callers cannot tell a bad pattern
        // from a bad string.
        return try {
            // String'i Date'e çevir ve milisaniyeye dönüştür
            val date = inputFormat.parse(dateString) ?: throw IllegalArgumentException("Invalid date string")
            date.time // Milisaniyeye çevir
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Method to format date-time with pipe symbol between date and time
    fun formatDateTimeWithPipe(dateTime: String?): String {
        // A string with no space puts the same token on both sides, so "x" gives "x | x".
        return if (!dateTime.isNullOrEmpty()) {
            val parts = dateTime.split(" ".toRegex())
            val date = parts.firstOrNull() ?: ""
            val time = parts.lastOrNull() ?: ""
            "$date | $time" // Add pipe between date and time
        } else {
            ""
        }
    }

    // Method to get current date and time, formatted as yyyy.MM.dd HH:mm:ss by default
    fun currentDateTime(format : String = "yyyy.MM.dd HH:mm:ss"): String {
        // SimpleDateFormat ile formatlayıp geri döndürüyoruz
        return  SimpleDateFormat(
            format,
            Locale.getDefault()
        ).format(Date())
    }

    /**
     * Milliseconds since the epoch. These values can be passed to formatDateTime, formatDate and
     * formatTime.
     */
    fun currentDateTimeRaw() : Long {
       return System.currentTimeMillis()
    }

    /**
     * HH is a 24-hour clock, unlike the hh in the formatTime overloads.
     */
    fun currentTime(): String {
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
    }

    // Method to format a decimal number with no decimal places, followed by a unit
    fun formatDecimalWithUnit(input: Double? , unit : String): String {
        // %.0f rounds half up, so 2.5 gives "3". The unit is appended with no space between.
        return if (input == null) {
            ""
        } else {
            String.format(Locale.US,"%.0f", input) + unit
        }
    }

    /**
     * For example, 720 gives "720p".
     */
    fun checkForEmptyVideoQuality(result: Int): String {
        // If the result is 0, return an empty string
        return if (result == 0) {
            ""
        } else {
            "${result}p"
        }
    }

    /**
     * Always keeps one decimal place, so 1234.0 gives "1.2".
     */
    fun bitsToKbits(bits: Double): String {
        return String.format(Locale.US,"%.1f", (bits / 1000))
    }

    /**
     * Null gives 0.0, the same result as a real zero.
     */
    fun bitsToMbits(bits: Double?): Double {

        if(bits != null) {
            return bits / 1_000_000
        }

        return 0.0
    }

    /**
     * Does the same as convertBitsToFormat but without its null and negative checks. A negative
     * value falls into the first branch and is printed unchanged, and 2048 gives "2.0".
     */
    fun getTrafficInBitsPerSecond(bits: Double): String {
        return if (bits < KB) {
            String.format(
                Locale.US,
                "%.1f",
                bits)

        } else if (bits >= KB && bits < MB) {
            String.format(
                Locale.US,
                "%.1f",
                bits  / 1000)
        } else if (bits >= MB && bits < GB) {
            String.format(
                Locale.US,
                "%.1f",
                bits  / 1000000)
        } else {
            String.format(
                Locale.US,
                "%.1f",
                bits  / 1000000000)
        }
    }

    /**
     * From API 23 it needs an active network that also has capabilities. Below that it uses the
     * deprecated activeNetworkInfo. Each getConnManager call looks the service up again.
     */
    fun isConnected(context: Context): Boolean = when {

        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) -> when {

            getConnManager(context).activeNetwork == null -> false
            getConnManager(context).getNetworkCapabilities(getConnManager(context).activeNetwork) == null -> false
            else -> true
        }

        else -> when {

            getConnManager(context).activeNetworkInfo == null -> false
            getConnManager(context).activeNetworkInfo?.isConnectedOrConnecting != true -> false
            else -> true
        }
    }

    /**
     * Decides by the metered flag, not by the transport, so an unmetered cellular link reports
     * "Wifi". getSignalLevel compares against the literal "Wifi", so the two strings must change
     * together.
     */
    fun findNetwork(context: Context): String = when {

        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) -> when {

            getConnManager(context).activeNetwork == null -> context.resources.getString(R.string.disconnected)
            else -> {

                when (getConnManager(context).isActiveNetworkMetered) {

                    true -> "Mobile"
                    false -> "Wifi"
                }
            }
        }

        else -> when {

            getConnManager(context).allNetworks.isEmpty() -> context.resources.getString(R.string.disconnected)
            else -> {

                when (getConnManager(context).isActiveNetworkMetered) {

                    true -> "Mobile"
                    false -> "Wifi"
                }
            }
        }
    }

    /**
     * Returns the Wi-Fi RSSI as text when findNetwork says "Wifi", and the localized unknown
     * string otherwise.
     */
    fun getSignalLevel(context: Context) = when {

        findNetwork(context = context) == "Wifi" -> {

            getWifiManager(context).connectionInfo.rssi.toString()
        }

        else -> {

            context.resources.getString(R.string.unknown)
        }
    }

    /**
     * When more than one mobile network exists, the subtype of the last one in the loop wins. With
     * none, it returns 0.
     */
    private fun getMobileNwTechnology(context: Context) : Int {

        var subType: Int = 0
        val manager = getConnManager(context)
        val allNetworks = manager.allNetworks

        // The !! throws if getNetworkInfo returns null for a network that has gone away while the
        // loop runs.
        for (nwk in allNetworks) {
            val nwkInfo = manager.getNetworkInfo(nwk)
            @Suppress("DEPRECATION")
            if (nwkInfo!!.type == ConnectivityManager.TYPE_MOBILE) subType = nwkInfo.subtype
        }

        return subType
    }

    /**
     * A network counts only if it has both the internet and validated capabilities. Anything else,
     * or an API below 23, gives UNKNOWN.
     */
    fun getDataConnectionType(context: Context): EnNetwType {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return EnNetwType.UNKNOWN

        val connectivityManager = getConnManager(context)

        // Get the current active network
        val network = connectivityManager.activeNetwork
            ?: return EnNetwType.UNKNOWN

        // Get the network capabilities of the active network
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return EnNetwType.UNKNOWN

        // Check if the network has internet capability and is validated
        val hasInternet =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // If the network does not have internet or is not validated, return UNKNOWN
        if (!hasInternet || !isValidated)
            return EnNetwType.UNKNOWN

        // Check for different transport types
        return when {

            // Each entry's ordinal is passed to hasTransport as a transport id, so the EnNetwType
            // order must match the NetworkCapabilities transport numbers. The first match in this
            // list wins when a network has more than one transport.
            networkCapabilities.hasTransport(EnNetwType.CELLULAR.ordinal) -> {
                EnNetwType.CELLULAR
            }

            networkCapabilities.hasTransport(EnNetwType.WIFI.ordinal) -> {
                EnNetwType.WIFI
            }

            networkCapabilities.hasTransport(EnNetwType.BLUETOOTH.ordinal) -> {
                EnNetwType.BLUETOOTH
            }

            networkCapabilities.hasTransport(EnNetwType.ETHERNET.ordinal) -> {
                EnNetwType.ETHERNET
            }

            networkCapabilities.hasTransport(EnNetwType.VPN.ordinal) -> {
                EnNetwType.VPN
            }

            networkCapabilities.hasTransport(EnNetwType.WIFI_AWARE.ordinal) -> {
                EnNetwType.WIFI_AWARE
            }

            networkCapabilities.hasTransport(EnNetwType.LOWPAN.ordinal) -> {
                EnNetwType.LOWPAN
            }

            else -> {
                EnNetwType.UNKNOWN
            }
        }
    }

    /**
     * These four getters take the service from the application context rather than the passed one,
     * so callers can pass a fragment or activity context.
     */
    fun getLocManager(context: Context): LocationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun getWifiManager(context: Context): WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun getTelManager(context: Context): TelephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun getConnManager(context: Context): ConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * requireContext throws IllegalStateException when the fragment is not attached. That case
     * becomes null here, so callers must check for null.
     */
    fun safelyRequireContext(fragment: Fragment): Context? {
        return try {
            fragment.requireContext() // Güvenli şekilde context alıyoruz
        } catch (e: IllegalStateException) {
            null // Eğer hata olursa null döndürüyoruz
        }
    }

    /**
     * Any exception from navigate, such as a destination that cannot be reached from the current
     * one, is logged under the "NetCheckTest" tag and swallowed.
     */
    fun safelyNavigate(
        navController: NavController,
        resId: Int,
        args: Bundle? = null
    ) {
        try {
            navController.navigate(resId , args)
        } catch (e: Exception) {
            Log.e("NetCheckTest",e.toString())
        }
    }

    /**
     * The first three characters are taken as the MCC and the rest as the MNC, so "12345" gives
     * "123" and "45". Strings shorter than five characters, including an empty one, give null.
     */
    fun getMCCAndMNC(context: Context): MccMnc? {

        val networkOperator = getTelManager(context).networkOperator
        if (networkOperator.length >= 5) {
            val mcc = networkOperator.substring(0, 3)
            val mnc = networkOperator.substring(3)
            return MccMnc(mcc, mnc)
        }
        return null
    }



    /**
     * Returns the Linux UID of this app's process.
     */
    fun getNetCheckUID(): Int = android.os.Process.myUid()

    /**
     * Integer division truncates. Because the input is a Short, the largest input, 32,767, gives
     * 32, and null gives 0.
     */
    fun millsToSeconds(millisecond: Short?) : Int {
        return millisecond?.div(1_000) ?: 0
    }

    /**
     * From API 29 the WifiInfo comes from the capabilities' transportInfo, and the cast fails
     * unless those capabilities belong to a Wi-Fi network. Older APIs read
     * WifiManager.connectionInfo instead.
     */
    fun getWifiInfo(context: Context, networkCapabilities: NetworkCapabilities): WifiInfo{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkCapabilities.transportInfo as WifiInfo
        } else {
            getWifiManager(context).connectionInfo
        }
    }
}
