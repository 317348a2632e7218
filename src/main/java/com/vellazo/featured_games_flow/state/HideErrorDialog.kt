/*
 * Orbit reducer that sets the error dialog to Hidden, copying every other State field unchanged.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.ErrorDialogState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.hideErrorDialog() {
    // Takes no intent, so calling it when the dialog is already hidden just writes the same value
    // again.
    reduce {
        state.copy(errorDialogState = ErrorDialogState.Hidden)
    }
}
