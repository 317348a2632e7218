/*
 * Runs the example host as one Robolectric test that reads commands from standard input, one per
 * line, and prints the screen's text after each. The session starts the stub server, builds a
 * HostScreen over the compose rule and prints the first screen. It then loops until input ends or
 * quit arrives. main runs that test through JUnit and exits with 0 only when it passed.
 */
package com.vellazo.example

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: runs the example host under Robolectric and answers commands read on standard input. */
@RunWith(RobolectricTestRunner::class)
class ExampleSession {
    /**
     * A StandardTestDispatcher queues coroutines until its scheduler is advanced; HostScreen gets
     * this scheduler and runs the queued work each time it reads the screen.
     */
    private val effects = StandardTestDispatcher()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createEmptyComposeRule(effects)

    @Test
    fun session() {
        // STUB_SIGNED_OUT=1 starts the server signed out; use closes it however the loop ends,
        // quit included.
        StubBackend(signedOut = System.getenv("STUB_SIGNED_OUT") == "1").use {
            val screen = HostScreen(rule, effects.scheduler)
            println(screen.text().joinToString("\n"))
            val input = System.`in`.bufferedReader()
            while (true) {
                val line = input.readLine()?.trim() ?: break
                // Appending an empty string guarantees a second element, so "swipe" gives
                // ("swipe", "") and "tap Join now" gives ("tap", "Join now").
                val (command, argument) = (line.split(" ", limit = 2) + "").let { it[0] to it[1] }
                // A failing command is reported and the loop goes on; quit returns from session
                // itself.
                val result = runCatching {
                    when (command) {
                        "tap" -> screen.tap(argument)
                        "type" -> screen.type(argument)
                        "swipe" -> screen.swipeDown()
                        "scroll" -> screen.scroll(argument)
                        "back" -> screen.back()
                        "resume" -> screen.resume()
                        "dump", "" -> Unit
                        "quit" -> return
                        else -> println("unknown command: $line")
                    }
                }
                // Only the first line of the failure message is printed.
                result.exceptionOrNull()?.let { println("could not $line: ${it.message?.lineSequence()?.first()}") }
                println("> $line")
                println(screen.text().joinToString("\n"))
            }
        }
    }
}

fun main() {
    val result = JUnitCore.runClasses(ExampleSession::class.java)
    result.failures.forEach { println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}
