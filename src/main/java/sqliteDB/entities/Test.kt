/*
 * Mutable record of one measurement test whose fields start at fixed defaults: id 0, date false,
 * "UNKNOWN" network strings, empty whichButtonClicked and null for the rest. Each secondary
 * constructor fills one subset of fields, and any field a constructor does not take keeps its
 * default. Every property is a var, so callers may set more fields after construction.
 */
package sqliteDB.entities

class Test {
    var id = 0
    var date = false
    var bytesTransferred: Double? = null
    var connectionType: String? = null
    var time: Long? = null
    var networkType = "UNKNOWN"
    var networkTech = "UNKNOWN"
    var wifiOrMobile: Int? = null
    var whichButtonClicked = ""
    var testType: String? = null
    var dateTime: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var ping: Double? = null
    var download: Double? = null
    var upload: Double? = null
    var loadTime: Double? = null
    var latency: Double? = null
    var loadRatio: Double? = null
    var loadAmount: Double? = null
    var place: String? = null
    var accessFailure: Short? = null
    var playoutCutOff: Short? = null
    var playoutDuration: Short? = null
    var lagDuration: Short? = null
    var lagCount: Short? = null
    var accessTime: Short? = null
    var videoQuality: Short? = null

    constructor() {}
    /**
     * Sets only testType, and every other field keeps its default.
     */
    constructor(test: String) {
        testType = test
    }

    /**
     * Sets only the date flag and leaves all other fields at their defaults.
     */
    constructor(date: Boolean) {
        this.date = date
    }

    /**
     * Fullest form: it fills dateTime, both network strings, place, lat/lng, ping, download,
     * upload, the four load metrics and all seven Short fields, while id, testType,
     * connectionType, time, wifiOrMobile and bytesTransferred stay at their defaults.
     */
    constructor(dateTime: String, techn: String, type: String, place: String?,
                lat: Double?, lng: Double?, ping: Double?, download: Double?,
                upload: Double?, loadTime: Double?, latency: Double?, loadRatio: Double?,
                loadAmount: Double?, accessFailure: Short?, playoutCutOff: Short?,
                playoutDuration: Short?, lagDuration: Short?, lagCount: Short?,
                accessTime: Short?, videoQuality: Short?) {
        this.dateTime = dateTime
        // techn goes to networkTech and type goes to networkType, so swapping these arguments at a
        // call site silently swaps the two labels.
        networkTech = techn
        networkType = type
        this.place = place
        this.lat = lat
        this.lng = lng
        this.ping = ping
        this.download = download
        this.upload = upload
        this.loadTime = loadTime
        this.latency = latency
        this.loadRatio = loadRatio
        this.loadAmount = loadAmount
        this.accessFailure = accessFailure
        this.playoutCutOff = playoutCutOff
        this.playoutDuration = playoutDuration
        this.lagDuration = lagDuration
        this.lagCount = lagCount
        this.accessTime = accessTime
        this.videoQuality = videoQuality
    }

    /**
     * This subset sets lat/lng with ping, download and upload, while place, the load metrics and
     * the Short fields stay null.
     */
    constructor(dateTime: String, techn: String, type: String, lat: Double?,
                lng: Double?, ping: Double?, download: Double?, upload: Double?) {
        this.dateTime = dateTime
        networkTech = techn
        networkType = type
        this.lat = lat
        this.lng = lng
        this.ping = ping
        this.download = download
        this.upload = upload
    }

    /**
     * This subset sets lat/lng with loadTime, latency, loadRatio and loadAmount, while ping,
     * download, upload, place and the Short fields stay null.
     */
    constructor(dateTime: String, techn: String, type: String, lat: Double?,
                lng: Double?, loadTime: Double?, latency: Double?, loadRatio: Double?,
                loadAmount: Double?) {
        this.dateTime = dateTime
        networkTech = techn
        networkType = type
        this.lat = lat
        this.lng = lng
        this.loadTime = loadTime
        this.latency = latency
        this.loadRatio = loadRatio
        this.loadAmount = loadAmount
    }

    /**
     * This subset sets place, lat/lng and the seven Short metrics, while ping, download, upload
     * and the load metrics stay null.
     */
    constructor(dateTime: String, techn: String, type: String, place: String?,
                lat: Double?, lng: Double?, accessFailure: Short?,
                playoutCutOff: Short?, playoutDuration: Short?, lagDuration: Short?,
                lagCount: Short?, accessTime: Short?, videoQuality: Short?) {
        this.dateTime = dateTime
        networkTech = techn
        networkType = type
        this.place = place
        this.lat = lat
        this.lng = lng
        this.accessFailure = accessFailure
        this.playoutCutOff = playoutCutOff
        this.playoutDuration = playoutDuration
        this.lagDuration = lagDuration
        this.lagCount = lagCount
        this.accessTime = accessTime
        this.videoQuality = videoQuality
    }
}
