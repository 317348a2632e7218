/*
 * Turns each featured-games response into Orbit screen state. On success it drops hidden private
 * tournaments, groups the remaining items into ordered rows and gathers reminders not yet
 * dismissed. It then reduces either a no-games sub-state or a featured-games sub-state that is
 * written to both the cached and the current sub-state. Failures go to the view model's error
 * handler.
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

import kotlinx.coroutines.flow.FlowCollector

import org.orbitmvi.orbit.syntax.Syntax

internal class FeaturedGameItemsCollector(
    private val intent: Syntax<State, SideEffect>,
    private val viewModel: FeaturedGamesViewModel,
) : FlowCollector<Async<List<FeaturedGameItem>>> {

    override suspend fun emit(response: Async<List<FeaturedGameItem>>) {

        when (response) {
            is Success -> {

                val currentUser = intent.state.user

                val games = response.invoke()
                val featuredGameRows = games.filterNot { featuredGameItem ->
                    // Filter out Hidden tournaments from the list, they are not shown as a featured game
                    featuredGameItem.tournament?.visibilityLevel == MatchupVisibilityLevel.PrivateHidden
                }.groupBy {
                    // Items sharing a groupOrder become one row, for example groupOrders 2, 1, 2
                    // give row 1 with one item and then row 2 with two items sorted by itemOrder.
                    // The title and description come from the group's first item in response
                    // order, not the one with the lowest itemOrder.
                    it.groupOrder
                }.map { (gameGroupOrder, items) ->
                    FeaturedGameRow(
                        groupOrder = gameGroupOrder,
                        title = items.firstOrNull()?.title.orEmpty(),
                        description = items.firstOrNull()?.description.orEmpty(),
                        items = items.sortedBy { it.itemOrder }
                    )
                }.sortedBy { it.groupOrder }

                // Reminders are taken from every game, including hidden tournaments filtered out
                // above.
                val reminderItems = games.flatMap { gameItem -> gameItem.reminderItems }
                    .filter { reminderItem -> !DismissedReminders.wasDismissed(reminderItem) }

                // A response holding only hidden tournaments also lands here, and the cached
                // featured-games state is left untouched.
                if (featuredGameRows.isEmpty()) {
                    intent.reduce {
                        state.copy(
                            screenSubState = GameListScreenState.NoGamesAvailable(showRealMoneyActions = state.realMoneyActionsEnabled)
                        )
                    }
                    return
                }

                val newGameListScreenState = GameListScreenState.FeaturedGames(
                    user = currentUser,
                    featuredGameRows = featuredGameRows,
                    reminderItems = reminderItems,
                    showingPrivateTournaments = intent.state.selectedTournamentLocation?.hasPrivateTournaments == true,
                    showRealMoneyActions = intent.state.realMoneyActionsEnabled,
                    playCarouselPeekAnimation = !CardPeekAnimation.wasShown()
                )

                // The new list is applied only while the current sub-state is a game-list state;
                // otherwise this response is dropped, cache included.
                if (intent.state.screenSubState is GameListScreenState) {
                    intent.reduce {
                        state.copy(
                            cachedFeaturedGamesState = newGameListScreenState,
                            screenSubState = newGameListScreenState
                        )
                    }
                }
            }

            is Fail -> {
                // Loading and other non-terminal responses fall to the no-op branch and keep the
                // current screen.
                viewModel.handleError("Unable to load featured games. Please try again.")
            }

            else -> { /*no-op*/
            }
        }
    }
}
