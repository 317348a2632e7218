package com.vellazo.example

import java.io.File
import java.net.ServerSocket

/** Starts the stubs/ server on a free port and points the feature's backend setting at it. */
class StubBackend(signedOut: Boolean = false) : AutoCloseable {
    private val port = ServerSocket(0).use { it.localPort }
    private val process: Process

    init {
        val command = mutableListOf("python3", File("stubs/server.py").absolutePath, "--port", "$port")
        if (signedOut) command += "--signed-out"
        process = ProcessBuilder(command).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().readLine()
        System.setProperty("lucra.backend.url", "http://127.0.0.1:$port")
    }

    override fun close() {
        process.destroy()
        System.clearProperty("lucra.backend.url")
    }
}
