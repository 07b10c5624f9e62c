/*
 * Sends one in-memory file as the body of an HTTP request over HttpURLConnection and maps the
 * status code to an UploadResponse. The caller creates it with a URL and content type. It may then
 * change the method (default PUT), the timeouts (default 60000 ms), headers and cookies. It must
 * call setFile and then send. send streams the body in 10000-byte chunks and closes both streams
 * and the connection whatever the outcome. Failures other than thread interruption surface as
 * NetException with NET_UPL_ERROR.
 */
package de.lanremex

import de.lanremex.HttpUtils.getUserAgent
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

class NCmqHttpUpload(
    val url: URL, // do not modify content type
    private val contentType: String
) {
    /**
     * Kept in insertion order with duplicates allowed; for headers the last value set for a name
     * wins.
     */
    private val headers = ArrayList<Pair2<String, String>>()
    private val cookies = ArrayList<Pair2<String, String>>()

    private val DEF_TO = 60000
    private var requestMethod  = "PUT"

    private var connectionTimeout = DEF_TO
    private var readTimeout = DEF_TO
    private var inputStream: InputStream? = null
    var fileName = ""

    /**
     * Stay 0 and empty until a send reads the response.
     */
    private var httpResponseCode = 0
    private var httpResponseMessage = ""

    val responseCode: Int
        get() = httpResponseCode
    val responseMessage: String
        get() = httpResponseMessage

    val TAG = "NCmqHttpUpload"

    fun send(): UploadResponse {
        // Checked before any connection opens, so send without setFile fails with NET_UPL_FILE.
        if (inputStream == null || fileName.isEmpty()) throw NetException.ErrorCode.NET_UPL_FILE.toException()

        var os: OutputStream? = null
        var con: HttpURLConnection? = null
        try {
            con = url.openConnection() as HttpURLConnection
            con.connectTimeout = connectionTimeout
            con.readTimeout = readTimeout

            con.doOutput = true
            con.doInput = true

            con.allowUserInteraction = false
            con.useCaches = false

            con.requestMethod = requestMethod

            setRequestProperties(con)

            os = con.outputStream

            val currentThread = Thread.currentThread()
            val buffer = ByteArray(10000)
            do {
                val bytesRead = inputStream!!.read(buffer)
                // read returns -1 at end of stream; a 0-byte read also ends the copy.
                if (bytesRead <= 0) break
                // Checked once per chunk, so interruption takes effect between writes; the catch
                // below rethrows it unwrapped.
                if (currentThread.isInterrupted) throw InterruptedException()
                os.write(buffer, 0, bytesRead)
            } while (true)

            os.flush()

            // Reading the status code completes the request and waits for the server, bounded by
            // readTimeout.
            httpResponseCode = con.responseCode
            httpResponseMessage = con.responseMessage

            return UploadResponse.byCode(httpResponseCode)
        } catch (e: InterruptedException) {
            throw e
        } catch (t: Throwable) {
            throw NetException.ErrorCode.NET_UPL_ERROR.withCause(t)
        } finally {
            FileUtils.closeQuietly(os)
            FileUtils.closeQuietly(inputStream)
            con?.disconnect()
        }
    }

    private fun checkMethod(method: String?): Boolean {
        return when (method) {
            "OPTIONS", "GET", "PUT", "HEAD", "POST", "PATCH", "TRACE", "CONNECT", "DELETE" -> true // ok
            else -> false
        }
    }

    private fun setRequestProperties(con: HttpURLConnection) {
        // Custom headers are set after these and setRequestProperty replaces existing values, so a
        // custom header with one of these names overrides it.
        con.setRequestProperty("User-Agent", getUserAgent())
        con.setRequestProperty("Host", url.host)
        con.setRequestProperty("Content-Type", contentType) // do not modify!
        if (cookies.isNotEmpty()) {
            // Example: cookies ("a","1") and ("b","2") become "a=1; b=2".
            con.setRequestProperty("Cookie", cookies.joinToString("; ") { (n, v) -> "$n=$v" })
        }
        for ((first, second) in headers) {
            con.setRequestProperty(first, second)
        }
    }

    fun addCookies(name: String?, value: String?) {
        if (name == null || value == null || name.isEmpty() || value.isEmpty()) {
            Log2.debug(TAG, "Cookie invalid: name=$name, value=$value")
            return
        }

        val pair = Pair2(name, value)
        cookies.add(pair)
    }

    fun addHeader(name: String?, value: String?) {
        if (name == null || value == null || name.isEmpty() || value.isEmpty()) {
            Log2.debug(TAG, "Header invalid: name=$name, value=$value")
            return
        }

        val pair = Pair2(name, value)
        headers.add(pair)
    }

    fun setFile(f: File, fc: ByteArray) {
        setFile(f.name, fc.inputStream(), fc.size)
    }

    private fun setFile(fileName: String, inputStream: InputStream, fileSize: Int) {
        this.fileName = fileName
        this.inputStream = inputStream
    }

    fun setMethod(method: String?) {
        // Case-sensitive: "put" or any unlisted name leaves the current method as it was.
        if (method != null && checkMethod(method)) {
            this.requestMethod = method
        }
    }

    fun setTimeOuts(connectTimeout: Int, readTimeout: Int) {
        // Zero or negative falls back to 60000, e.g. (0, 5000) gives 60000 and 5000.
        this.connectionTimeout = if (connectTimeout <= 0) DEF_TO else connectTimeout
        this.readTimeout = if (readTimeout <= 0) DEF_TO else readTimeout
    }

}
