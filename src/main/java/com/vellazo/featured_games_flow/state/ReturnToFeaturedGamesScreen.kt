package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.CanReturnToFeaturedGamesScreen
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Restores the cached game list screen when possible, otherwise exits the flow.
 */
internal suspend fun Syntax<State, SideEffect>.returnToFeaturedGamesScreen() {
    // Handles back navigation from a sub-state that supports returning to the list.
    val canReturn = state.screenSubState is CanReturnToFeaturedGamesScreen
    // Both checks must pass: with no selected location, even a returnable sub-state leads to
    // ExitFlow.
    val shouldReturnToGameList = canReturn && state.selectedTournamentLocation != null
    if (shouldReturnToGameList) {
        reduce {
            // Only screenSubState changes; every other state field keeps its value.
            state.copy(screenSubState = state.gameListScreenStateCache)
        }
    } else {
        // Leaving the flow is left to whoever collects the side effect.
        postSideEffect(SideEffect.ExitFlow)
    }
}
