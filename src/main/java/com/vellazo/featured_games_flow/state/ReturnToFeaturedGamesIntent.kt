/*
 * Handles backing out of a screen. The cached game list is restored only when the current
 * sub-state can return and a tournament location is selected. In every other case, an ExitFlow
 * side effect is posted instead.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.CanReturnToFeaturedGamesScreen
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.returnToFeaturedGamesIntent() {
    val shouldReturnToGameList = state.screenSubState is CanReturnToFeaturedGamesScreen &&
        state.selectedTournamentLocation != null
    if (shouldReturnToGameList) {
        reduce { state.copy(screenSubState = state.gameListScreenStateCache) }
    } else {
        postSideEffect(SideEffect.ExitFlow)
    }
}
