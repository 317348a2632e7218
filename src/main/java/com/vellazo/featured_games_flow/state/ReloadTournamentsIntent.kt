/*
 * Orbit MVI intent that applies the result of a tournament re-fetch. It reads the featured-games
 * sub-state once and uses it for every copy. A result fetched for a filter that is no longer
 * applied is dropped. On success, it builds the rows and the next offset, and writes one updated
 * sub-state into both the visible screen and the game-list cache.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.data.repository.featured_page.HomeTournamentsPage
import com.vellazo.featured_games_flow.data.forge.MappedHomePage
import com.vellazo.featured_games_flow.data.forge.ParsedTournamentsPage
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.TournamentQueryParams
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import org.orbitmvi.orbit.syntax.Syntax

/** Applies freshly re-fetched tournaments, keeping joined games' leaderboard data, but only if the
 *  applied filter is still the one that was fetched for; a failed fetch clears the loading flags
 *  and surfaces an error. */
internal suspend fun Syntax<State, SideEffect>.reloadTournamentsIntent(
    params: TournamentQueryParams,
    rail: ParsedTournamentsPage?,
    viewModel: FeaturedGamesViewModel,
    homePage: MappedHomePage,
    railPage: HomeTournamentsPage,
) {
    // If the current state holds no featured-games sub-state, the intent ends without changing
    // anything.
    val featured = state.getFeaturedGamesState() ?: return
    // This guards against a late response for an older filter overwriting rows that belong to the
    // newer query.
    if (params != state.homeFilter.appliedQueryParams) return
    if (rail == null) {
        reduce {
            state.copy(
                screenSubState = featured.copy(
                    isLoadingTournaments = false,
                    isRefreshingTournamentRail = false,
                ),
            )
        }
        // The loading flags are reduced before the error is reported, so the spinners stop even
        // though the rows stay unchanged.
        viewModel.handleError("Unable to load tournaments. Please try again.")
        return
    }
    // The old rows come from the snapshot taken at the top, not from a fresh read of state.
    val rows = viewModel.buildRows(
        homePage,
        viewModel.preserveJoinedLeaderboardData(rail.items, featured.featuredGameRows),
    )
    val updated = featured.copy(
        featuredGameRows = rows,
        isLoadingTournaments = false,
        isRefreshingTournamentRail = false,
        nextOffset = viewModel.nextOffsetWith(railPage, rail),
        hasNoVisibleTournament = viewModel.hasNoVisibleTournament(rail.items),
    )
    // Caching the same value lets returnToFeaturedGamesIntent restore this exact list later.
    reduce { state.copy(gameListScreenStateCache = updated, screenSubState = updated) }
}
