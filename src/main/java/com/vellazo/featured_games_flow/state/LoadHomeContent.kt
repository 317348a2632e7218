/*
 * Loads the featured-games screen for one location by starting two fetches on the caller's scope,
 * parsing the home response, and reducing the Orbit state once. The home result gates everything:
 * without a parsed home, the function either ends a silent refresh on the existing screen or
 * reports an error, and it returns before awaiting the rail. Once the home parses, it is cached on
 * the view model, rows are built from it plus rail items, and the home filter is refreshed with
 * its available games and custom fields.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.featured_games_flow.data.forge.parseHome
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.isFeaturedScrollRow
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.TournamentQueryParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.orbitmvi.orbit.syntax.Syntax
import timber.log.Timber

/**
 * Fetches the home page and the tournament rail in parallel, then merges
 * rail items into featured rows and updates the screen state.
 */
internal suspend fun CoroutineScope.loadHomeContent(
    silent: Boolean,
    existing: GameListScreenState.FeaturedGames?,
    intent: Syntax<State, SideEffect>,
    viewModel: FeaturedGamesViewModel,
    locationId: String,
    params: TournamentQueryParams,
) {
    // Both fetches start here before either is awaited, so they run concurrently within the
    // receiver scope.
    val homeDef = async { viewModel.fetchHomeJson(locationId) }
    val rlDef = async { viewModel.fetchRailPage(locationId, params) }

    // When asSuccess yields null, homeJson is null and the error path below runs, just as for a
    // parse failure.
    val homeJson = Async.asSuccess(homeDef.await())?.invoke()
    val home =
        homeJson?.let {
            // Parse exceptions are logged and turned into null rather than propagated.
            runCatching { parseHome(it) }
                .onFailure { e -> Timber.e(e, "Failed to parse Forge /user/home") }
                .getOrNull()
        }

    if (home == null) {
        // A silent refresh over a screen already showing featured games keeps its rows and only
        // clears the refreshing flag; any other failure goes to handleError.
        if (silent && existing != null) {
            intent.reduce {
                state.copy(
                    subState = existing.copy(isRefreshing = false),
                )
            }
        } else {
            viewModel.handleError(
                message = "Unable to load featured games. Please try again.",
            )
        }
        return
    }

    // This is set only after parsing succeeds, so a failed load leaves the previous home page in
    // place.
    viewModel.lastHomePage = home

    // The rail result may be null; rl is then null and the fallback below reuses rows from the
    // existing screen.
    val railPage = rlDef.await()
    val rl = railPage?.let { viewModel.parsedPage(it) }

    // Fresh rail items keep joined leaderboard data; otherwise reuse the previous featured scroll row.
    val railItems =
        rl?.items?.let { items ->
            viewModel.preserveJoinedLeaderboardData(
                freshItems = items,
                previousRow = existing?.featuredGameRows ?: emptyList(),
            )
        }
            ?: existing?.featuredGameRows?.firstOrNull { row -> row.isFeaturedScrollRow() }?.items
            ?: emptyList()

    val rows = viewModel.buildRows(home, railItems)

    val newHomeFilter =
        intent.state.homeFilter.copy(
            availableGames = home.availableGames,
            tenantCustomFields = home.tenantCustomFields,
        )

    // An empty row list still produces the featured screen while the home filter has an active
    // query; otherwise the no-games state replaces it.
    if (rows.isNotEmpty() || intent.state.homeFilter.hasActiveQuery) {
        val subState =
            GameListScreenState.FeaturedGames(
                user = intent.state.user,
                featuredGameRows = rows,
                reminderItems = existing?.reminderItems ?: emptyList(),
                dismissedReminderItems = existing?.dismissedReminderItems ?: emptySet(),
                hasPrivateTournaments =
                    intent.state.selectedTournamentLocation?.hasPrivateTournaments
                        ?: false,
                realMoneyActionsEnabled = intent.state.realMoneyActionsEnabled,
                shouldShowCardPeekHint = !CardPeekAnimation.wasShown(),
                nextTournamentsOffset =
                    if (rl == null) {
                        // With no fresh rail page, the previous offset carries over, or null when
                        // there was no earlier screen.
                        existing?.nextTournamentsOffset
                    } else {
                        railPage?.let { viewModel.nextOffsetWith(it, rl) }
                    },
                isUnsupportedSportSelected = rl?.let { viewModel.hasNoVisibleTournament(it.items) } ?: false,
            )
        // subState and committedGroupedSubState receive the same new screen object.
        intent.reduce {
            state.copy(
                subState = subState,
                committedGroupedSubState = subState,
                homeFilter = newHomeFilter,
            )
        }
    } else {
        // This branch leaves committedGroupedSubState unchanged.
        intent.reduce {
            state.copy(
                subState = GameListScreenState.NoGamesAvailable(realMoneyActionsEnabled = state.realMoneyActionsEnabled),
                homeFilter = newHomeFilter,
            )
        }
    }
}
