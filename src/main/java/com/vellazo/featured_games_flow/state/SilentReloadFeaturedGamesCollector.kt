/*
 * Turns a featured-games response into grouped rows and undismissed reminders, and writes them
 * into the Orbit state only when they differ from what is already held, so a background reload
 * leaves an unchanged screen alone. Each emission reads the current state through the intent, and
 * every handled response clears isRefreshing unless no featured-games state exists.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.featuredGamesState
import com.vellazo.matchup.FeaturedGameItem

import kotlinx.coroutines.flow.FlowCollector

import org.orbitmvi.orbit.syntax.Syntax

/**
 * subState is used only as the fallback on failure, when the state holds no featured-games state.
 */
internal class SilentReloadFeaturedGamesCollector(
    private val intent: Syntax<State, SideEffect>,
    private val subState: GameListScreenState.FeaturedGames,
) : FlowCollector<Async<List<FeaturedGameItem>>> {

    override suspend fun emit(response: Async<List<FeaturedGameItem>>) {
        when (response) {
            is Success -> {
                // Example: groupOrder values 2, 1, 2 give rows for 1 then 2; row 2 holds both
                // items sorted by order, but its title and description come from whichever of them
                // arrived first, not from the lowest order.
                val games = response()
                // one row per group order, titled after the group's first item
                val groupIdsToRows = games
                    .groupBy { it.groupOrder }
                    .map { (gameGroupOrder, items) ->
                        FeaturedGameRow(
                            gameGroupOrder,
                            items.firstOrNull()?.title ?: "",
                            items.firstOrNull()?.description ?: "",
                            items.sortedBy { it.order },
                        )
                    }
                    .sortedBy { it.groupOrder }
                // Reminders are flattened across all games in game order, with dismissed ones
                // dropped.
                val reminderItems = games.flatMap { gameItem ->
                    gameItem.reminderItems.filter { reminderItem -> !DismissedReminders.wasDismissed(reminderItem) }
                }
                // Without a featured-games state the response is dropped and isRefreshing stays as
                // it was.
                val currentGameListScreenState = intent.state.featuredGamesState ?: return

                val dataChanged = groupIdsToRows != currentGameListScreenState.featuredGameRows
                val remindersChanged = reminderItems != currentGameListScreenState.reminderItems

                if (dataChanged || remindersChanged) {
                    val newState = currentGameListScreenState.copy(
                        featuredGameRows = groupIdsToRows,
                        reminderItems = reminderItems,
                        isRefreshing = false,
                    )

                    // New data is written to both fields only while the screen shows a game list;
                    // otherwise nothing is written, and the early return also skips the refresh
                    // reset below.
                    if (intent.state.screenSubState is GameListScreenState) {
                        intent.reduce { state.copy(gameListScreenState = newState, screenSubState = newState) }
                    }
                    return
                }

                // state is still the same so just set refreshing to false
                intent.reduce {
                    // Only screenSubState is replaced here; gameListScreenState is left as it was.
                    state.copy(
                        screenSubState = currentGameListScreenState.copy(
                            isRefreshing = false,
                        ),
                    )
                }
            }
            is Fail -> {
                intent.reduce {
                    // Falling back to the constructor's subState lets a failure still clear
                    // refreshing when the state holds no featured-games state.
                    state.copy(
                        screenSubState = (state.featuredGamesState ?: subState).copy(
                            isRefreshing = false,
                        ),
                    )
                }
            }
        }
    }
}
