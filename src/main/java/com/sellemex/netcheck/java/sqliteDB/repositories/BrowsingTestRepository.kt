/*
 * Saves browsing test results and reads them back through Room, writing on an IO coroutine scope.
 * A full save first inserts a TestInfo row built from the current connection, time, place and
 * location. Its row ID then becomes the test ID of one Browse row per site. Each site's page is
 * looked up by URL and inserted only when absent. Saves return before any rows are written.
 */
package com.sellemex.netcheck.java.sqliteDB.repositories

import android.content.Context

import androidx.lifecycle.LiveData

import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import sqliteDB.DAOs.BrowsingDataDAO
import sqliteDB.DAOs.WebPageDAO
import sqliteDB.TestDatabase
import sqliteDB.entities.Browse
import sqliteDB.entities.TestInfo
import sqliteDB.entities.WebPage
import sqliteDB.relations.BrowsingTestResult

class BrowsingTestRepository(val context: Context) {
    /**
     * The !! throws at construction if buildDatabase returns null.
     */
    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val testInfoDAO: TestInfoDAO = testDatabase.testInfoDAO()
    internal val browsingDataDAO: BrowsingDataDAO = testDatabase.browsingDataDAO()
    private val webPageDAO: WebPageDAO = testDatabase.webPageDAO()


    fun saveBrowsingData(testType: String = "Browsing", connectionName: String? = null,
                         sitesData: List<SiteData>) {
        // The TestInfo insert must finish first, because its row ID links every Browse row to this
        // test.
        coroutineScope.launch {
            val testId = saveTestInfo(testType, connectionName)
            saveBrowsingData(testId, sitesData)
        }
    }


    /**
     * CombineTestRepository also calls this with an existing test ID. It starts its own coroutine,
     * so it returns before any row is inserted. An empty list inserts nothing.
     */
    fun saveBrowsingData(testId: Long, sitesData: List<SiteData>) {
        coroutineScope.launch {
            for (data in sitesData) {
                val webPageId = getWebPageId(data.siteName.toString(), data.siteUrl.toString())
                val browse = Browse(
                    webPageID = webPageId,
                    testID = testId,
                    loadRatio = data.loadRatio,
                    latency = data.latency,
                    loadTimeStart = data.timeStart,
                    loadTimeEnd = data.timeEnd,
                    trafficStart = data.trafficStart,
                    trafficEnd = data.trafficEnd
                )
                browsingDataDAO.insert(browse)
            }
        }
    }


    fun getAllBrowsingTests(): LiveData<List<BrowsingTestResult>> {
        return testInfoDAO.getAllBrowsingTests()
    }


    private fun saveTestInfo(testType: String, connectionName: String?): Long {
        val connectionType = SystemTools.getDataConnectionType(context).name
        val networkTech = SystemTools.nwTechnology(context).name
        val dateTime = SystemTools.currentDateTime()
        val userPlace = SystemTools.userPlace
        // When no location is available, lat and lng stay null.
        val lat = LocationHandler.getUserLocation()?.latitude
        val lng = LocationHandler.getUserLocation()?.longitude


        val testInfo = TestInfo(
            networkType = connectionType,
            networkTechnology = networkTech,
            connectionName = connectionName,
            dateTime = dateTime,
            place = userPlace,
            lat = lat,
            lng = lng,
            testType = testType
        )
        return testInfoDAO.insert(testInfo)
    }


    /**
     * This makes blocking database calls, so callers need a background thread. A URL that is
     * already stored reuses its page ID instead of adding a second WebPage row.
     */
    internal fun getWebPageId(pageName: String, pageUrl: String): Long {
        // check if pageUrl exists on DB
        val page = webPageDAO.get(pageUrl)

        // if page found then return it's ID
        return page?.webPageID ?:
                /*if page not found then return inserted ID*/
                webPageDAO.insert(
            WebPage(
                webPageName = pageName,
                webPageURL = pageUrl
            )
        )
    }

}
