/*
 * Turns an auth-gated intention into the recreational game creation bottom sheet for that
 * intention's game id.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.AuthRequiredIntention
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State

import org.orbitmvi.orbit.syntax.Syntax

private suspend fun Syntax<State, SideEffect>.executeAuthRequiredIntention(intention: AuthRequiredIntention) {
    // Callers must pass a RecreationalGameSelected intention, since the cast throws for any other
    // subtype.
    reduce {
        state.copy(
            bottomSheetState = BottomSheetState.CreateRecreationalGame(gameId = (intention as AuthRequiredIntention.RecreationalGameSelected).gameId)
        )
    }
}
