/*
 * Builds the HEADER section of the upload: app identity and version, the caller's start time, the
 * device's current UTC offset, the SIM operator codes and the ID from NCmqHelper. The SIM codes
 * are read once in the constructor, so a header reflects the SIM present when it was created, and
 * getJSONData only formats stored values.
 */
package com.sellemex.netcheck.java.json

import android.content.Context
import android.telephony.TelephonyManager

import com.sellemex.netcheck.BuildConfig
import com.sellemex.netcheck.java.data.SiteData

import de.lanremex.NCmqHelper

import java.util.GregorianCalendar
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

class JSONHeader(context: Context) : JSONUploadI {
    private val name = "HEADER"

    private var mcc: String? = null
    private var mnc: String? = null
    private var carrier: String? = null
    private var place: String? = null

    init {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simOperator = tm.simOperator
        // A five-digit operator value splits into a three-digit MCC and a two-digit MNC; a null or
        // empty value leaves both null.
        if (!simOperator.isNullOrEmpty()) {
            // First three digits are the MCC, the rest is the MNC
            mcc = simOperator.substring(0, 3)
            mnc = simOperator.substring(3)
        }
        val spn = ""
        if (spn.isNotEmpty()) {
            carrier = spn
        }
    }

    @Throws(JSONException::class)
    override fun getJSONData(initTime: Long): JSONObject {
        val jsonObjectHeader = JSONObject()

        jsonObjectHeader.put("APP_ID", "TRUESPEED")
        jsonObjectHeader.put("APP_VERSION", BuildConfig.VERSION_NAME)
        jsonObjectHeader.put("TIME", initTime)
        jsonObjectHeader.put("TIMEZONE", getTimezone())
        // org.json removes a key whose value is null, so without a SIM these keys are absent;
        // toInt also turns an MNC such as "01" into 1.
        jsonObjectHeader.put("SIM_MCC", mcc?.toInt())
        jsonObjectHeader.put("SIM_MNC", mnc?.toInt())
        jsonObjectHeader.put("SIM_SPN", carrier)
        jsonObjectHeader.put("PLACE", place)
        jsonObjectHeader.put("UUID", NCmqHelper.getMyID())

        return jsonObjectHeader
    }

    /**
     * Uses the default zone's offset at the current instant, so daylight saving is included:
     * 19800000 ms gives 5 h and 330 % 60 = 30 min, so "+05:30"; -12600000 gives -3 and -30, made
     * positive by abs, so "-03:30".
     */
    private fun getTimezone(): String {
        val timezone = TimeZone.getDefault()
        val offset = timezone.getOffset((GregorianCalendar.getInstance(timezone)).timeInMillis)
        val p = String.format("%02d:%02d", Math.abs(offset / (1000 * 60 * 60)), Math.abs(offset / (1000 * 60) % 60))
        return (if (offset >= 0) "+" else "-") + p
    }

    override fun getJSONDataBrowsing(initTime: Long): JSONObject? {
        return null
    }

    override fun getJSONName(): String {
        return name
    }

    override fun getSiteData(): List<SiteData>? {
        return null
    }
}
