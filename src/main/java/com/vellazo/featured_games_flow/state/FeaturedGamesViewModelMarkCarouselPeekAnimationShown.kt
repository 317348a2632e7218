/*
 * Marks the card peek animation as shown through CardPeekAnimation, then writes an updated
 * featured games state into both screen fields.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.featuredGamesState

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.markCarouselPeekAnimationShown() {
    // This runs before the null check, so it happens even without a featured games state.
    CardPeekAnimation.setToShown()
    val featuredGamesState = state.featuredGamesState ?: return
    val newGamesState = featuredGamesState.copy(peekAnimationShown = true)
    // Both screen fields get the same new state.
    reduce {
        state.copy(
            gameListScreenState = newGamesState,
            screenSubState = newGamesState,
        )
    }
}
