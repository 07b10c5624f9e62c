/*
 * Stores YouTube playback test results across three tables: a TestInfo row with network and
 * location context, a Youtube row with timings, traffic, buffering and quality, and a Video row
 * shared by every test of the same URL. Each write runs in a coroutine on an IO scope, so none of
 * the public methods returns a result or waits for completion.
 */
package sqliteDB.repositories

import android.content.Context

import com.sellemex.netcheck.java.data.YouTubeData
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import sqliteDB.DAOs.VideoDAO
import sqliteDB.DAOs.YoutubeDataDAO
import sqliteDB.TestDatabase
import sqliteDB.entities.TestInfo
import sqliteDB.entities.Video
import sqliteDB.entities.Youtube

class YoutubeTestRepository(val context: Context) {
    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val testInfoDAO: TestInfoDAO
    private val youtubeDataDAO: YoutubeDataDAO
    private val videoDAO: VideoDAO

    init {
        testInfoDAO = testDatabase.testInfoDAO()
        youtubeDataDAO = testDatabase.youtubeDataDAO()
        videoDAO = testDatabase.videoDAO()
    }

    /**
     * Inserts the TestInfo row, then hands its id to the overload below, which launches a second
     * coroutine, so the Youtube row is only written once the test id exists.
     */
    fun saveYoutubeData(testType: String = "Youtube",connectionName: String? = null, youtubeData: YouTubeData) {
        coroutineScope.launch {
            val testInfoId = saveTestInfo(testType,connectionName)
            saveYoutubeData(testInfoId, youtubeData)
        }
    }

    /**
     * A null url throws inside the coroutine, so no Youtube row is written for that call.
     */
    fun saveYoutubeData(testId: Long, youtubeData: YouTubeData) {
        coroutineScope.launch {
            // Buffer values are converted to Int, and a missing videoQuality is stored as 0.
            val youtube = Youtube(
                       testID = testId,
                       videoID = getVideoId(youtubeData.url!!),
                       timeStart = youtubeData.timeStart,
                       timeEnd = youtubeData.timeEnd,
                       trafficStart = youtubeData.trafficStart,
                       trafficEnd = youtubeData.trafficEnd,
                       playoutCutOff = youtubeData.playoutCutOff,
                       accessFailure = youtubeData.accessFailure,
                       bufferArray = youtubeData.bufferArray.map { it.toInt() }.toMutableList(),
                       videoQuality = youtubeData.videoQuality ?: 0
               )
                youtubeDataDAO.insert(youtube)
        }
    }

    fun getAllYoutubeTests() = testInfoDAO.getAllYoutubeTests()

    private fun saveTestInfo(testType: String, connectionName: String?): Long {
        return testInfoDAO.insert (
            TestInfo(
                networkType = SystemTools.getDataConnectionType(context).name,
                networkTechnology= SystemTools.nwTechnology(context).name,
                connectionName = connectionName,
                dateTime= SystemTools.currentDateTime(),
                place= SystemTools.userPlace,
                lat=LocationHandler.getUserLocation()?.latitude,
                lng=LocationHandler.getUserLocation()?.longitude,
                testType = testType
            )
        )
    }

    /**
     * Reuses the Video row whose URL matches, otherwise inserts one; two tests of the same URL
     * therefore share a single videoID.
     */
    private fun getVideoId(url: String) : Long {
        val existingVideo = videoDAO.get(url)
        return existingVideo?.videoID ?: videoDAO.insert(Video(videoURL = url))
    }
}
