package de.lanremex

import android.os.Build
import android.util.Patterns
import de.garrotec.data.impl.Constants
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import kotlin.jvm.internal.Ref

object PingLatencyProbe : Constants, Schema {


    /**
     * measures pings and saves all values including source and time of measurement in the LatencyResult
     */
    fun measureIcmp(
        measureTime: Long,
        destination: String,
        measurementIndex: Int
    ): LatencyResult? {
        val latencyResults: LatencyResult
        // A destination that does not look like a web URL produces no command, so no result is
        // created and null is returned.
        val command = buildPingCommand(destination) ?: return null

        latencyResults = LatencyResult(measureTime, destination, measurementIndex, ProbeType.ICMP)

        // Each slot of pings gets its own ping process with a single echo request, so slot values
        // are independent samples.
        latencyResults.pings.indices.forEach {

            try {

                val (output, err) = runCommand(command)

                // NaN is stored when the output has no recognisable time, for example when the
                // host did not answer.
                latencyResults.pings[it] = parseTimeMillis(output as String)
                latencyResults.serverIp4[it] = extractIpAddress(output)

                latencyResults.technologies[it] = DeviceInfo.currentTechnology()
                latencyResults.connections[it] = DeviceInfo.currentConnection()
                // Takes the exit value from runCommand; 2 means the process result could not be
                // read.
                latencyResults.exitCodes[it] = ResultCode2.fromObject(err)

            } catch (e: IOException) {

                Log2.error("NCsysStateHlpLatency", e.localizedMessage)
                // One IOException discards every slot already measured, not just the failing one.
                return null
            }


        }

        return latencyResults
    }


    /**
     * measures TLS handshake and saves the respective data to a LatencyResult instance
     */
    fun measureTls(measureTime: Long, destination: String, measurementIndex: Int): LatencyResult? {
        val latencyResults: LatencyResult =
            LatencyResult(measureTime, destination, measurementIndex, ProbeType.TLS)

        latencyResults.pings.indices.forEach {


            try {

                val result = measureTlsHandshake(destination)


                // result holds address string or null, handshake milliseconds or NaN, and a code:
                // 0 done, 1 unresolved, 2 connect or handshake error.
                latencyResults.serverIp4[it] = extractAddress(result[0])
                latencyResults.pings[it] = result[1] as Float

                latencyResults.technologies[it] = DeviceInfo.currentTechnology()
                latencyResults.connections[it] = DeviceInfo.currentConnection()
                latencyResults.exitCodes[it] = ResultCode2.fromObject(result[2])



            } catch (e1: UnknownHostException) {

                Log2.error("NCsysStateHlpLatency", e1.localizedMessage)
                return null
            } catch (e2: IOException) {

                Log2.error("NCsysStateHlpLatency", e2.localizedMessage)
                return null

            }


        }
        return latencyResults

    }


    /**
     * executes the command, reads both stdout as well as the exit value.
     *
     * @param ping ping command to execute
     * @return Array with stdout and exit value of the executed command.
     */
    fun runCommand(ping: String): Array<Any> {

        val child = Runtime.getRuntime().exec(ping)

        // readText blocks until ping closes stdout; the -w 2 deadline keeps this to about two
        // seconds.
        val applicationOutput = child.inputStream.bufferedReader().use { it.readText() }

        val mExitValue: Int = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The timed waitFor exists only from API 26; older versions go straight to
                // destroy.
                child.waitFor(2, TimeUnit.SECONDS)
            }
            child.destroy()
            // Throws IllegalThreadStateException if the process has not ended yet, which the catch
            // turns into exit value 2.
            child.exitValue()


        } catch (e: Exception) {
            Log2.error("NCsysStateHlpLatency", e.localizedMessage)
            2
        }

        // Index 0 is the stdout String and index 1 the Int exit value; callers cast by position.
        return arrayOf(applicationOutput, mExitValue)

    }

    /**
     * parses the stdout of a ping command for a valid IPv4-address
     *
     * @param ping stdout of a ping command
     * @return extracted IP or null if nothing found
     */
    fun extractIpAddress(ping: String): String? {


        return (Constants.PTN_IP4_INTEXT).toRegex().find(ping)?.value

    }


    /**
     * parses the stdout of the ping command for a time value
     *
     * @param pingOutput stdout of a ping command
     * @return The found time. In case none can be recognized, NaN is returned
     */
    fun parseTimeMillis(pingOutput: String): Float {

        // Matches forms such as "time=23.4 ms" or "time = 23 ms", case-insensitively; "time=23.4
        // ms" yields 23.4.
        val timeRegex = Regex("time\\s?=\\s?([0-9]+.[0-9]*)\\s?ms", RegexOption.IGNORE_CASE)
        val result = timeRegex.find(pingOutput)

        if (result == null) {
            return Float.NaN;
        }

        return result.groupValues[1].toFloatOrNull() ?: Float.NaN
    }

    /**
     * Extracts the part after the first "/" of an address's string form, or null if there is none.
     */
    fun extractAddress(url: Any?): String? {

        return try {
            if (url == null) {
                throw Exception("empty address")
            }

            // For the "hostname/literal" form of an InetAddress this returns the literal; text
            // without a slash throws and yields null.
            url.toString().split("/")[1]
        } catch (e: Exception) {
            null
        }


    }

    /**
     * Retrieve the time a TLS handshake to a host needs
     */
    fun measureTlsHandshake(destination: String): Array<Any?> {

        try {
            val sslSocketFactory = DefaultTrustManager.createTlsContext().socketFactory
            val socket: SSLSocket

            var addressHost: InetAddress? = null
            try {
                // Name resolution and the TCP connect happen here, before startTime is taken.
                addressHost = Inet4Address.getByName(destination)
                socket = sslSocketFactory.createSocket(addressHost, 443) as SSLSocket

            } catch (ex: UnknownHostException) {
                Log2.debug("NCsysStateHlpLatency", "Error on socket creation")
                Log2.debug("NCsysStateHlpLatency", ex.localizedMessage)
                return arrayOf(null, Float.NaN, 1)

            } catch (ex: IOException) {
                Log2.debug("NCsysStateHlpLatency", "Error on socket creation")
                Log2.debug("NCsysStateHlpLatency", ex.localizedMessage)
                return arrayOf(addressHost?.toString(), Float.NaN, 2)
            }

            // A Ref lets the listener lambda write the end time.
            var endTime = Ref.LongRef()
            try {


                // the listener records the time at which the handshake completed
                socket.addHandshakeCompletedListener { event ->

                    println("Creation time: " + event.session.creationTime)

                    endTime.element = System.currentTimeMillis()
                }

                // Timing starts on an already connected socket, so the value covers the TLS
                // handshake only.
                val startTime = System.currentTimeMillis()
                socket.startHandshake()

                Log2.info("NCsysStateHlpLatency", "Start time: $startTime")
                Log2.info("NCsysStateHlpLatency", "End time  :" + endTime.element)
                Log2.info(
                    "NCsysStateHlpLatency",
                    "TLS handshake time: " + (endTime.element - startTime)
                )

                socket.close()
                return arrayOf(addressHost?.toString(), (endTime.element - startTime).toFloat(), 0)


            } catch (ex: Exception) {
                Log2.debug("NCsysStateHlpLatency", "Error on handshake")
                Log2.debug("NCsysStateHlpLatency", ex.localizedMessage)
                try { socket.close() } catch (closeEx: IOException) { }
                return arrayOf(addressHost?.toString(), Float.NaN, 2)


            }

        } catch (e: Exception) {
            println(e)
            // Reached when the TLS context or socket factory cannot be created.
            return arrayOf(null, Float.NaN, 2)
        }

    }

    fun buildPingCommand(destination: String): String? {
        if (Patterns.WEB_URL.matcher(destination).matches()) {
            // -w 2 sets a two-second deadline and -c 1 sends one echo request.
            return "/system/bin/ping -w 2 -c 1 $destination"
        }

        return null
    }





}
