/*
 * Records that the carousel peek animation has played and clears its flag in the featured-games
 * screen state. The persistent flag is set first, so it sticks even when there is no
 * featured-games state to update.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.featuredGamesState

import org.orbitmvi.orbit.syntax.Syntax

internal class MarkCarouselPeekAnimationShownIntent() {

    suspend fun Syntax<State, SideEffect>.invoke() {
        // mark the card peek animation as shown so it is not played again
        CardPeekAnimation.setToShown()

        val cachedState = state.featuredGamesState

        // A null featured-games state skips the reduce entirely.
        val newScreenState = cachedState?.copy(playCarouselPeekAnimation = false)
        if (newScreenState != null) {
            reduce {
                state.copy(
                    cachedFeaturedGamesState = newScreenState,
                    screenSubState = newScreenState
                )
            }
        }
    }
}
