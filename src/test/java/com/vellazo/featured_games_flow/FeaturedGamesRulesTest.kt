/*
 * Plain JUnit tests of the rules the flows rest on, with no Android runner. They cover how
 * HomeFilterState.updatedWith folds filter intentions into query params and chips, when
 * RailPagination gives a next offset, how the mock Forge home and rail JSON parse, and the card
 * text built from the first mock rail item. Each test builds its inputs from constants or
 * MockFeaturedPageData, so none depends on order or shared state.
 */
package com.vellazo.featured_games_flow

import com.vellazo.common.wholeDollarOrRoundTwoDecimalString
import com.vellazo.featured_games_flow.data.forge.MockFeaturedPageData
import com.vellazo.featured_games_flow.data.forge.RailPagination
import com.vellazo.featured_games_flow.data.forge.parseHome
import com.vellazo.featured_games_flow.data.forge.parseHomeTournaments
import com.vellazo.featured_games_flow.state.mvi.BuyInFilter
import com.vellazo.featured_games_flow.state.mvi.FilterSelection
import com.vellazo.featured_games_flow.state.mvi.HomeFilterState
import com.vellazo.featured_games_flow.state.mvi.Intention.FilterIntention
import com.vellazo.featured_games_flow.state.mvi.PrizeFilter
import com.vellazo.featured_games_flow.state.mvi.TournamentQueryParams
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGameCardCtaText
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGameCardDescriptionText
import com.vellazo.matchup.MatchupVisibilityLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the flows rest on: filter mapping, paging, Forge parsing and the card text. */
class FeaturedGamesRulesTest {

    @Test
    fun filterIntentionsMapToQueryParamsAndChips() {
        // The search " darts " is stored trimmed as "darts". FREE and CASH map to the lowercase
        // "free" and "cash", and the chips come in the order buy-in, prize, game, then tags.
        val applied = HomeFilterState(enabled = true)
            .updatedWith(FilterIntention.SearchCommitted(" darts "))
            .updatedWith(FilterIntention.ApplyFilters(FilterSelection(BuyInFilter.FREE, PrizeFilter.CASH, "DARTS", listOf("tag-adult"))))
        assertEquals(TournamentQueryParams("darts", "DARTS", "free", "cash", listOf("tag-adult")), applied.appliedQueryParams)
        assertEquals(listOf("Free Buy-in", "Cash Prize", "DARTS", "tag-adult"), applied.activeChips.map { it.label })
        // The tag is the last chip, so removing it must clear selectedTagIds and nothing else.
        val tagRemoved = applied.updatedWith(FilterIntention.RemoveActiveFilter(applied.activeChips.last()))
        assertEquals(emptyList<String>(), tagRemoved.selectedTagIds)
        // A reset puts the params back to their defaults and raises searchResetVersion by exactly
        // one. It leaves enabled as it was.
        val reset = applied.updatedWith(FilterIntention.ResetFilters)
        assertEquals(TournamentQueryParams(), reset.appliedQueryParams)
        assertEquals(applied.searchResetVersion + 1, reset.searchResetVersion)
        assertTrue(reset.enabled)
    }

    @Test
    fun railPaginationStopsAtTheTotal() {
        // nextOffset is offset plus limit while that is below total. Here 0+20=20 is below 30, but
        // 20+20=40 is not, so the second call gives null.
        assertEquals(20, RailPagination(limit = 20, offset = 0, total = 30).nextOffset)
        assertNull(RailPagination(limit = 20, offset = 20, total = 30).nextOffset)
    }

    @Test
    fun forgeHomeAndRailParseIntoRowsAndCards() {
        val home = parseHome(MockFeaturedPageData.HOME_JSON)
        assertEquals(listOf(2, 3), home.shelfRows.map { it.rowOrder })
        assertEquals("AIR-HOCKEY", home.availableGames.first().gameId)
        val page = parseHomeTournaments("""{"items": [], "pagination": {"limit": 25, "offset": 25, "total": 60}}""")
        // 25+25=50 is below the total of 60, so a next page exists.
        assertEquals(50, page.pagination?.nextOffset)
        val tournament = MockFeaturedPageData.railItems.first().tournament!!
        assertEquals(MatchupVisibilityLevel.Public, tournament.visibilityLevel)
        // The first mock rail tournament reports its totalPrize of 16 as the pool, and 10 as the
        // reward at place 1.
        assertEquals(16.0, tournament.poolNetAmount, 0.0)
        assertEquals(10.0, tournament.firstPlacePrize, 0.0)
    }

    @Test
    fun cardTextFollowsVisibilityRewardAndEntry() {
        val item = MockFeaturedPageData.railItems.first()
        // The payout is shown as whole dollars ("$16"), and a zero buy-in reads "Free Entry".
        // Filling the tournament swaps that entry text for "Tournament is Full".
        assertEquals("Total Payout: $16  •  Free Entry", item.getFeaturedGameCardDescriptionText())
        val private = item.copy(tournament = item.tournament!!.copy(visibilityLevel = MatchupVisibilityLevel.PrivateViewable))
        assertEquals("Enter Join Code", private.getFeaturedGameCardCtaText())
        val full = item.copy(tournament = item.tournament!!.copy(numOfParticipants = 100))
        assertEquals("Total Payout: $16  •  Tournament is Full", full.getFeaturedGameCardDescriptionText())
        // A fractional amount keeps two decimals: 10.5 gives "$10.50".
        assertEquals("$10.50", 10.5.wholeDollarOrRoundTwoDecimalString())
    }
}
