package com.sellemex.netcheck

import java.io.File
import java.io.IOException
import java.net.Socket
import javax.net.ssl.SSLSocketFactory

/**
 * Starts the server stand-ins (stubs/StandIns.java) for tests that reach the code's servers, and
 * for StartApp: once per test JVM, unless they already answer on port 443 with the certificate
 * this build trusts (pom.xml); they stop when this JVM ends. While another checkout's stand-ins
 * hold the port, it waits for them to end. What they keep (posts, byte counts) is in [dir].
 */
object StandInServers {
    val dir = File("target/stubs")

    @Synchronized
    fun start() {
        var process: Process? = null
        val end = System.currentTimeMillis() + 600_000
        while (!trusted()) {
            check(System.currentTimeMillis() < end && process?.isAlive != false) {
                "The stand-ins did not start: see ${File(dir, "standins.log")}"
            }
            if (process == null && !open()) {
                process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path,
                    "-Dstandins.parent=${ProcessHandle.current().pid()}", "stubs/StandIns.java")
                    .redirectErrorStream(true).redirectOutput(File(dir, "standins.log")).start()
            }
            Thread.sleep(200)
        }
    }

    private fun open() = try {
        Socket("127.0.0.1", 443).close()
        true
    } catch (e: IOException) {
        false
    }

    private fun trusted() = try {
        SSLSocketFactory.getDefault().createSocket("127.0.0.1", 443).use { (it as javax.net.ssl.SSLSocket).startHandshake() }
        true
    } catch (e: IOException) {
        false
    }
}
