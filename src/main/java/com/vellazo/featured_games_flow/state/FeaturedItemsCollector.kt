/*
 * Turns each emitted featured-games response into Orbit screen state. On success it drops games
 * whose tournament is hidden as private, groups the rest into rows, and gathers the reminders that
 * were not dismissed. It then reduces to a no-games state, or to a featured-games state stored as
 * both the current and the previous sub-state. On failure it passes a fixed message to the view
 * model's error handler.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.MatchupVisibilityLevel
import com.vellazo.matchup.ReminderItem

import kotlinx.coroutines.flow.FlowCollector

import org.orbitmvi.orbit.syntax.Syntax

internal class FeaturedItemsCollector<T>(
    private val syntax: Syntax<State, SideEffect>,
    private val viewModel: FeaturedGamesViewModel,
) : FlowCollector<Async<List<FeaturedGameItem>>> {

    override suspend fun emit(response: Async<List<FeaturedGameItem>>) {
        when (response) {
            is Success -> {
                val currentUser = syntax.state.user
                val responseItems = response()
                val gameItems = responseItems
                    .filterNot { gameItem ->
                        val tournament = gameItem.tournament
                        // Games with no tournament are kept, because a null visibility level never
                        // equals PrivateHidden.
                        tournament?.visibilityLevel == MatchupVisibilityLevel.PrivateHidden
                    }

                // For items with groupOrder 2, 1, 2, this builds two rows, group 1 then group 2,
                // with each row's games sorted by order. A row's title and description come from
                // its first item in response order, before that sort.
                val featuredGameRows = gameItems
                    .groupBy { it.groupOrder }
                    .map { (gameGroupOrder, gameItems) ->
                        FeaturedGameRow(
                            groupOrder = gameGroupOrder,
                            title = gameItems.firstOrNull()?.title ?: "",
                            description = gameItems.firstOrNull()?.description ?: "",
                            games = gameItems.sortedBy { it.order },
                        )
                    }
                    .sortedBy { it.groupOrder }

                // Project raw ReminderItem from all game items, filter out dismissed ones
                val allReminderItems: List<ReminderItem> = responseItems
                    .flatMap { it.reminderItems }
                    .filterNot { DismissedReminders.wasDismissed(it) }

                // An empty response, or one whose games are all hidden, ends here, so the
                // collected reminders are not used.
                if (featuredGameRows.isEmpty()) {
                    syntax.reduce {
                        state.copy(
                            screenSubState = GameListScreenState.NoGamesAvailable(
                                hasSwipeAction = state.realMoneyActionsEnabled,
                            )
                        )
                    }
                    return
                }

                // firstLoad stays true until CardPeekAnimation reports that it was shown.
                val gameListScreenState = GameListScreenState.FeaturedGames(
                    currentUser = currentUser,
                    featuredGameRows = featuredGameRows,
                    allReminderItems = allReminderItems,
                    hasPrivate = syntax.state.selectedTournamentLocation?.hasPrivateTournaments
                        ?: false,
                    hasSwipeAction = syntax.state.realMoneyActionsEnabled,
                    firstLoad = !CardPeekAnimation.wasShown(),
                )

                // The new state is applied only when the current sub-state is already a game-list
                // state. Otherwise this successful response changes nothing.
                if (syntax.state.screenSubState is GameListScreenState) {
                    syntax.reduce {
                        state.copy(
                            screenSubState = gameListScreenState,
                            previousScreenSubState = gameListScreenState,
                        )
                    }
                    return
                }
            }

            is Fail -> {
                // A failed load leaves the current state to the view model's error handling.
                viewModel.handleError("Unable to load featured games. Please try again.")
            }
        }
    }
}
