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
 * factory: the first test that calls [install] sets it for all. Robolectric's sandboxes (one per
 * configuration) share no classes, so the mark and the counts are kept in the JVM's system
 * properties, where every sandbox finds the same ones.
 */
object DeviceNetwork {
    val received = count("netcheck.device.received")
    val sent = count("netcheck.device.sent")

    private fun count(name: String) = System.getProperties().computeIfAbsent(name) { AtomicLong() } as AtomicLong

    fun install() {
        if (System.getProperties().putIfAbsent("netcheck.device.network", "android") != null) return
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
    }
}
