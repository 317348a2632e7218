package com.vellazo.example

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import kotlinx.coroutines.test.TestCoroutineScheduler
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Drives the example host the way a user would, and reads back the text on screen. The rule's effects
 * run on [effects], on this thread, as they would on the main thread, even when a repository answers on its own.
 */
class HostScreen(private val rule: ComposeTestRule, private val effects: TestCoroutineScheduler) {
    val controller: ActivityController<ExampleHostActivity> = Robolectric.buildActivity(ExampleHostActivity::class.java).setup()

    /** Waits until the screen stops changing, while the repositories answer on their own threads. */
    fun text(): List<String> {
        var last = emptyList<String>()
        var stable = 0
        repeat(100) {
            Thread.sleep(100)
            effects.runCurrent()
            rule.waitForIdle()
            val now = read()
            stable = if (now == last) stable + 1 else 0
            last = now
            if (stable >= 6 && "Loading…" !in now) return now
        }
        return last
    }

    private fun read(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[${it.text}]" }
                ?: node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach(::walk)
        }
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(false).forEach(::walk)
        return out
    }

    /** Taps the first node with this text or description, waiting for the screen to settle when none shows yet. */
    fun tap(text: String) {
        fun find(): SemanticsNodeInteractionCollection {
            val exact = rule.onAllNodes(hasText(text, ignoreCase = true) or hasContentDescription(text, ignoreCase = true), useUnmergedTree = true)
            return if (exact.fetchSemanticsNodes().isNotEmpty()) exact
            else rule.onAllNodes(hasText(text, substring = true, ignoreCase = true), useUnmergedTree = true)
        }
        val nodes = (0..3).firstNotNullOfOrNull { if (it > 0) text(); find().takeIf { n -> n.fetchSemanticsNodes().isNotEmpty() } } ?: find()
        nodes[0].performClick()
    }

    /** Types into the focused text field, else the last one, once the screen has settled. */
    fun type(text: String) {
        text()
        val fields = rule.onAllNodes(hasSetTextAction())
        val focused = rule.onAllNodes(hasSetTextAction() and isFocused())
        val field = if (focused.fetchSemanticsNodes().size == 1) focused[0] else fields[fields.fetchSemanticsNodes().size - 1]
        field.performTextReplacement(text)
        field.performImeAction()
    }

    fun swipeDown() {
        rule.onAllNodes(isRoot())[0].performTouchInput { swipeDown() }
    }

    fun scroll(text: String) {
        var node: SemanticsNode? = rule.onAllNodes(hasText(text, substring = true, ignoreCase = true), useUnmergedTree = true)[0]
            .fetchSemanticsNode()
        while (node != null && SemanticsActions.ScrollBy !in node.config) node = node.parent
        val rail = node ?: error("no scrollable list around $text")
        repeat(3) {
            rule.onNode(SemanticsMatcher("rail") { it.id == rail.id }, useUnmergedTree = true)
                .performSemanticsAction(SemanticsActions.ScrollBy) { it(100_000f, 100_000f) }
            text()
        }
    }

    fun back() {
        controller.get().onBackPressedDispatcher.onBackPressed()
    }

    fun resume() {
        controller.pause().resume()
    }
}
