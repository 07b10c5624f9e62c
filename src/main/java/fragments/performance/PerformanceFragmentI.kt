/*
 * Callback contract for a performance-test screen. Whatever runs the test pushes each ping,
 * download, upload, YouTube and browsing result through the uiUpdate methods, and also signals
 * when to prepare the views, start, stop and finish. Browsing has two overloads: one for per-site
 * data and one for whole browsing data.
 */
package fragments.performance

import com.sellemex.netcheck.java.data.BrowsingData
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.data.YouTubeData

interface PerformanceFragmentI {

    fun uiUpdatePing(pingData: PingData)
    fun uiUpdateDownload(downloadData: DownloadData)
    fun uiUpdateUpload(uploadData: UploadData)
    fun uiUpdateYouTube(youTubeData: YouTubeData)
    fun uiUpdateBrowsing(siteData: SiteData)
    fun uiUpdateBrowsing(browsingData: BrowsingData)
    fun uiStartTest()
    fun uiStopTest()
    fun uiPrepareViews()
    fun finishTest()
}
