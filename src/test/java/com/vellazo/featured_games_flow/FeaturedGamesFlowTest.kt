/*
 * Robolectric Compose tests run each feature flow from the example host's start against a stub
 * backend. Each test calls start(), which tears down any earlier host, opens a fresh StubBackend,
 * clears the shared events log, builds a HostScreen on the compose rule and the test dispatcher's
 * scheduler, and picks a location in the picker. Tests then check three things: visible text
 * through shows(), navigation and analytics strings in events, and backend state read through
 * BackendClient. Backend changes made straight through BackendClient only reach the screen after
 * resume() or swipeDown() reloads the home. stop() runs after every test and releases the host and
 * the backend.
 */
package com.vellazo.featured_games_flow

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.vellazo.data.location.TournamentLocationProvider
import com.vellazo.data.network.BackendClient
import com.vellazo.example.ExampleHostActivity
import com.vellazo.example.HostScreen
import com.vellazo.example.StubBackend
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Each flow of the feature, run from the example host's start against the stubs/ backend; one class
 * a flow, so that each runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner::class)
abstract class FeaturedGamesFlowTest {
    /**
     * StandardTestDispatcher queues coroutine work until its scheduler is advanced. The rule uses
     * it as the effect context, and the same scheduler is handed to HostScreen in start.
     */
    private val effects = StandardTestDispatcher()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createEmptyComposeRule(effects)

    /**
     * Nullable, so stop() can run before any start() has made one.
     */
    protected var backend: StubBackend? = null
    protected var host: HostScreen? = null
    /**
     * A list held by ExampleHostActivity rather than by this test, so it outlives any one host and
     * is cleared in start.
     */
    protected val events get() = ExampleHostActivity.events

    /**
     * location is the exact label tapped in the picker, and it picks which stub answers the home
     * gets. For example, "Harbor Pier" leads to the failed-feed dialog.
     */
    protected fun start(signedOut: Boolean = false, location: String = "Main Arena"): HostScreen {
        // Lets start() run more than once in a test without leaving the earlier activity or
        // backend open.
        stop()
        backend = StubBackend(signedOut)
        events.clear()
        // The steps run in this order: read the screen, tap the location, tap Select, then read
        // again so the home has loaded before the test goes on.
        return HostScreen(rule, effects.scheduler).also { host = it }.apply {
            text()
            tap(location)
            tap("Select")
            text()
        }
    }

    @After
    fun stop() {
        // The activity controller is walked through pause, stop and destroy. The safe calls make
        // this a no-op when no host was started.
        host?.controller?.pause()?.stop()?.destroy()
        host = null
        backend?.close()
    }

    /** Reads the settled screen up to three times, for answers that land after a quiet spell. */
    protected fun HostScreen.shows(text: String) = (1..3).any { text().any { it.contains(text) } }
}

class HomeShowsForgeHomeTest : FeaturedGamesFlowTest() {
    @Test
    fun homeShowsForgeHomeForSignedInUser() {
        val screen = start()
        assertTrue(screen.shows("Featured Tournaments"))
        assertTrue(screen.shows("Play Now"))
        assertTrue(screen.shows("Search for tournaments"))
    }
}

class LegacyFeedTest : FeaturedGamesFlowTest() {
    @Test
    fun signedOutUserGetsTheLegacyContestFeed() {
        val legacy = start(signedOut = true)
        assertTrue(legacy.shows("Air Hockey Open"))
        assertFalse(legacy.shows("Search for tournaments"))
    }
}

class ResumeTest : FeaturedGamesFlowTest() {
    @Test
    fun resumeAndPullToRefreshReloadTheHome() {
        val screen = start()
        BackendClient().post("/tournaments/t-open/join", mapOf("userId" to "user-1"))
        screen.resume()
        // The join goes straight to the backend, so only the resume reload can bring the "You're
        // in" reminder onto the home.
        assertTrue(screen.shows("You're in Air Hockey Open"))
        BackendClient().post("/tournaments/t-darts/join", mapOf("userId" to "user-1"))
        screen.swipeDown()
        // The second join only shows after the pull-to-refresh reload.
        assertTrue(screen.shows("1/2"))
    }
}

class ScrollingTheRailLoadsTheNextPageTest : FeaturedGamesFlowTest() {
    @Test
    fun scrollingTheRailLoadsTheNextPage() {
        val screen = start()
        // The second rail page is not loaded until the rail is scrolled to its last shown card.
        assertFalse(screen.shows("Weekly Cup #24"))
        screen.scroll("Air Hockey Open")
        assertTrue(screen.shows("Weekly Cup #24"))
    }
}

class SearchNarrowsTheRailTest : FeaturedGamesFlowTest() {
    @Test
    fun searchNarrowsTheRail() {
        val screen = start()
        screen.type("darts")
        assertTrue(screen.shows("Darts Masters"))
        assertFalse(screen.shows("Air Hockey Open"))
    }
}

class LocationPickerSavesTheChoiceTest : FeaturedGamesFlowTest() {
    @Test
    fun locationPickerSavesTheChoice() {
        val screen = start()
        assertTrue(screen.shows("Main Arena"))
        assertFalse(screen.shows("Lounge Darts Night"))
        // Reads the saved location back through a fresh provider on the application context, so
        // the pick must have been stored, not just shown.
        val provider = TournamentLocationProvider(ApplicationProvider.getApplicationContext())
        assertEquals("loc-arena", provider.cachedLocationId)
    }
}

class JoiningAFreeTournamentTest : FeaturedGamesFlowTest() {
    @Test
    fun joiningAFreeTournamentNavigatesToIt() {
        val screen = start()
        screen.tap("Join Tournament")
        screen.tap("Allow")
        screen.text()
        // Matched as an exact string, including the double space left by an empty field. Any
        // change to the event's format fails this test.
        assertTrue(events.contains("navigate tournament t-open  false false"))
    }
}

class PrivateCodeFindsItsTournamentTest : FeaturedGamesFlowTest() {
    @Test
    fun privateCodeFindsItsTournamentAndRefusesAWrongOne() {
        val screen = start()
        screen.type("secret")
        screen.tap("Enter Join Code")
        screen.tap("Allow")
        screen.type("NOPE")
        screen.tap("Submit")
        // A wrong code must leave the private tournament prompt open before the right code is
        // tried.
        assertTrue(screen.shows("PRIVATE TOURNAMENT"))
        screen.type("VIP123")
        screen.tap("Submit")
        screen.text()
        assertTrue(events.contains("navigate tournament t-secret  false false"))
    }
}

class ReminderShowsAndDismissesTest : FeaturedGamesFlowTest() {
    @Test
    fun reminderShowsAndDismisses() {
        val screen = start()
        BackendClient().post("/tournaments/t-darts/join", mapOf("userId" to "user-1"))
        screen.resume()
        assertTrue(screen.shows("You're in Darts Masters"))
        screen.tap("Close")
        assertFalse(screen.shows("You're in Darts Masters"))
    }
}

class RewardTest : FeaturedGamesFlowTest() {
    @Test
    fun rewardIsClaimedThroughTheSheet() {
        val screen = start()
        screen.tap("Claim Your Reward!")
        assertTrue(screen.shows("Free arcade card"))
        screen.tap("Claim")
        screen.text()
        // After the claim, the backend's reward list reads back empty.
        assertEquals("[]", BackendClient().get("/rewards"))
    }
}

class JoinedTournamentTest : FeaturedGamesFlowTest() {
    @Test
    fun joinedTournamentShowsMyLeaderboardPosition() {
        val screen = start()
        BackendClient().post("/tournaments/t-open/join", mapOf("userId" to "user-1"))
        screen.resume()
        assertTrue(screen.shows("#3"))
        assertTrue(screen.text().contains("casey"))
    }
}

class AvatarTest : FeaturedGamesFlowTest() {
    @Test
    fun avatarAndReminderTapsReachTheHostCallbacks() {
        val screen = start()
        // Taps the element labelled "C", which the test expects to give the "navigate profile"
        // event.
        screen.tap("C")
        BackendClient().post("/tournaments/t-open/join", mapOf("userId" to "user-1"))
        screen.resume()
        screen.tap("You're in Air Hockey Open")
        screen.text()
        assertTrue(events.contains("navigate profile"))
        assertTrue(events.contains("navigate tournament t-open  false false"))
    }
}

class FailedFeedShowsTheErrorDialogTest : FeaturedGamesFlowTest() {
    @Test
    fun failedFeedShowsTheErrorDialog() {
        // A signed-out user at Harbor Pier gets a failing feed from the stub. Its message must
        // show in a dialog that Ok dismisses.
        val screen = start(signedOut = true, location = "Harbor Pier")
        assertTrue(screen.shows("Harbor Pier is closed for the season"))
        screen.tap("Ok")
        assertFalse(screen.shows("Harbor Pier is closed for the season"))
    }
}

class AnalyticsAreLoggedTest : FeaturedGamesFlowTest() {
    @Test
    fun analyticsAreLogged() {
        start()
        assertTrue(events.contains("analytic LocationPicker"))
        assertTrue(events.contains("analytic LocationPicker Select Pressed"))
        assertTrue(events.contains("analytic Home"))
    }
}

class FundsSheetTest : FeaturedGamesFlowTest() {
    @Test
    fun fundsSheetSendsAnUnverifiedUserToVerification() {
        val screen = start()
        screen.tap("loadup")
        assertTrue(screen.shows("Withdraw Funds"))
        screen.tap("Withdraw Funds")
        screen.text()
        assertTrue(events.contains("navigate verify-id FullKYCVerification false"))
    }
}

class FilterSheetTest : FeaturedGamesFlowTest() {
    @Test
    fun filterSheetAppliesAChipAndNoResultsOffersReset() {
        val screen = start()
        screen.tap("Open filters")
        screen.tap("Junior")
        screen.tap("Show Tournaments")
        // The Junior chip filters Darts Masters out. Searching "darts" on top of it then leaves no
        // results, and Reset Filters brings it back.
        assertFalse(screen.shows("Darts Masters"))
        screen.type("darts")
        assertTrue(screen.shows("No tournaments match your current filters"))
        screen.tap("Reset Filters")
        assertTrue(screen.shows("Darts Masters"))
    }
}

class CreateRecreationalGameTest : FeaturedGamesFlowTest() {
    @Test
    fun gameCardOpensTheSheetAndCreateGameNavigatesToTheNewContest() {
        val screen = start()
        screen.tap("Score the most goals")
        assertTrue(screen.shows("Create Game"))
        screen.tap("Create Game")
        screen.text()
        assertTrue(events.contains("navigate contest rec-1"))
        // The sheet must be gone once the game is created and the host has navigated to the new
        // contest.
        assertFalse(screen.shows("Create Game"))
    }
}
