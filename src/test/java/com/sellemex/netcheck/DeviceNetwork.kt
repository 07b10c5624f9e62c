package com.sellemex.netcheck

import com.android.okhttp.HttpsHandler
import java.io.FilterInputStream
import java.io.FilterOutputStream
import java.net.InetAddress
import java.net.Socket
import java.net.URL
import java.util.concurrent.atomic.AtomicLong
import javax.net.SocketFactory

/**
 * The device's network in tests: https URLs open through Android's own handler (com.android.okhttp
 * in android-all) as on the device, where the JDK's handler would refuse DownloadTest's GET in
 * chunked mode. Its sockets count the bytes that move through them, and TrafficStats' totals
 * report those counts ([DeviceTraffic], for tests run with @Config(shadows = [DeviceTraffic::class])),
 * so the app computes its rates from the transfers that happened. The JVM takes one URL handler
 * factory: the first test that calls [install] sets it for all.
 */
object DeviceNetwork {
    val received = AtomicLong()
    val sent = AtomicLong()

    @Synchronized
    fun install() {
        if (System.getProperty("netcheck.urlHandler") != null) return
        val factory = HttpsHandler.createHttpsOkUrlFactory(null)
        factory.client().setSocketFactory(object : SocketFactory() {
            override fun createSocket() = object : Socket() {
                override fun getInputStream() = object : FilterInputStream(super.getInputStream()) {
                    override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { if (it > 0) received.addAndGet(it.toLong()) }
                }
                override fun getOutputStream() = object : FilterOutputStream(super.getOutputStream()) {
                    override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len).also { sent.addAndGet(len.toLong()) }
                }
            }
            override fun createSocket(host: String, port: Int) = throw UnsupportedOperationException()
            override fun createSocket(host: String, port: Int, local: InetAddress, localPort: Int) = throw UnsupportedOperationException()
            override fun createSocket(host: InetAddress, port: Int) = throw UnsupportedOperationException()
            override fun createSocket(host: InetAddress, port: Int, local: InetAddress, localPort: Int) = throw UnsupportedOperationException()
        })
        URL.setURLStreamHandlerFactory { if (it == "https") factory.createURLStreamHandler(it) else null }
        System.setProperty("netcheck.urlHandler", "android")
    }
}
