/*
 * Sets the tournament-rail refreshing flag on the featured-games sub-state, and does nothing when
 * that sub-state is absent.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.setRailRefreshingIntent(refreshing: Boolean) =
    state.getFeaturedGamesState()?.let { featured ->
        if (featured.isRefreshingTournamentRail != refreshing) {
            reduce {
                state.copy(
                    screenSubState = featured.copy(
                        isRefreshingTournamentRail = refreshing,
                    ),
                )
            }
        }
    }
