/*
 * Reports a failure to the user by posting an error haptic side effect and then storing a shown
 * error dialog whose primary button runs the given callback.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.ErrorDialogState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State

import org.orbitmvi.orbit.syntax.Syntax

private suspend fun Syntax<State, SideEffect>.handleError(
    title: String,
    primaryButtonText: String,
    message: String,
    onPrimaryButtonClicked: () -> Unit
) {
    // The haptic is posted before the reduce, so it goes out before the dialog state is published.
    postSideEffect(SideEffect.PerformErrorHaptic)
    reduce {
        state.copy(
            errorDialogState = ErrorDialogState.Shown(
                title = title,
                primaryButtonText = primaryButtonText,
                message = message,
                onPrimaryButtonClicked = onPrimaryButtonClicked
            )
        )
    }
}
