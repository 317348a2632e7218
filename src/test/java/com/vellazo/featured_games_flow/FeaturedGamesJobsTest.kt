package com.vellazo.featured_games_flow

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.vellazo.data.location.TournamentLocationProvider
import com.vellazo.data.network.BackendClient
import com.vellazo.example.ExampleHostActivity
import com.vellazo.example.HostScreen
import com.vellazo.example.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Each job of the feature, run from the example host's start against the stubs/ backend. */
@RunWith(RobolectricTestRunner::class)
class FeaturedGamesJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private var backend: StubBackend? = null
    private val events get() = ExampleHostActivity.events

    private fun start(signedOut: Boolean = false, location: String = "Main Arena"): HostScreen {
        backend = StubBackend(signedOut)
        events.clear()
        return HostScreen(rule).apply {
            text()
            tap(location)
            tap("Select")
            text()
        }
    }

    @After
    fun stop() {
        backend?.close()
    }

    private fun HostScreen.shows(text: String) = text().any { it.contains(text) }

    @Test
    fun homeShowsForgeHomeForSignedInUserAndLegacyFeedWhenSignedOut() {
        val screen = start()
        assertTrue(screen.shows("Featured Tournaments"))
        assertTrue(screen.shows("Play Now"))
        assertTrue(screen.shows("Search for tournaments"))
        backend?.close()
        val legacy = start(signedOut = true)
        assertTrue(legacy.shows("Air Hockey Open"))
        assertFalse(legacy.shows("Search for tournaments"))
    }

    @Test
    fun scrollingTheRailLoadsTheNextPage() {
        val screen = start()
        assertFalse(screen.shows("Weekly Cup #24"))
        screen.scroll("Air Hockey Open")
        assertTrue(screen.shows("Weekly Cup #24"))
    }

    @Test
    fun searchNarrowsTheRail() {
        val screen = start()
        screen.type("darts")
        assertTrue(screen.shows("Darts Masters"))
        assertFalse(screen.shows("Air Hockey Open"))
    }

    @Test
    fun locationPickerSavesTheChoice() {
        val screen = start()
        assertTrue(screen.shows("Main Arena"))
        assertFalse(screen.shows("Lounge Darts Night"))
        val provider = TournamentLocationProvider(ApplicationProvider.getApplicationContext())
        assertEquals("loc-arena", provider.cachedLocationId)
    }

    @Test
    fun joiningAFreeTournamentNavigatesToIt() {
        val screen = start()
        screen.tap("Join Tournament")
        screen.tap("Allow")
        screen.text()
        assertTrue(events.contains("navigate tournament t-open  false false"))
    }

    @Test
    fun fundsSheetSendsAnUnverifiedUserToVerification() {
        val screen = start()
        screen.tap("loadup")
        screen.tap("Withdraw Funds")
        screen.text()
        assertTrue(events.contains("navigate verify-id FullKYCVerification false"))
    }

    @Test
    fun reminderShowsAndDismisses() {
        val screen = start()
        BackendClient().post("/tournaments/t-open/join", mapOf("userId" to "user-1"))
        screen.resume()
        assertTrue(screen.shows("You're in Air Hockey Open"))
        screen.tap("Close")
        assertFalse(screen.shows("You're in Air Hockey Open"))
    }

    @Test
    fun rewardIsClaimedThroughTheSheet() {
        val screen = start()
        screen.tap("Claim Your Reward!")
        assertTrue(screen.shows("Free arcade card"))
        screen.tap("Claim")
        screen.text()
        assertEquals("[]", BackendClient().get("/rewards"))
    }

    @Test
    fun failedFeedShowsTheErrorDialog() {
        val screen = start(signedOut = true, location = "Harbor Pier")
        assertTrue(screen.shows("Harbor Pier is closed for the season"))
        screen.tap("Ok")
        assertFalse(screen.shows("Harbor Pier is closed for the season"))
    }

    @Test
    fun analyticsAreLogged() {
        start()
        assertTrue(events.contains("analytic LocationPicker"))
        assertTrue(events.contains("analytic LocationPicker Select Pressed"))
        assertTrue(events.contains("analytic Home"))
    }

    @Test
    fun createRecreationalGameSheetCreatesAGame() {
        val screen = start()
        screen.tap("Create Matchup")
        screen.tap("Allow")
        assertTrue(screen.shows("Score the most goals"))
        screen.tap("Create Game")
        screen.text()
        assertTrue(events.contains("navigate contest rec-1"))
    }
}
