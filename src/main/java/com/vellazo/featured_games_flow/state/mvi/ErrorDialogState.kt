/*
 * Models whether the error dialog is hidden or shown, with default title and button text.
 */
package com.vellazo.featured_games_flow.state.mvi

sealed interface ErrorDialogState {

    data object Hidden : ErrorDialogState

    data class Shown(
        val title: String = "Error",
        val primaryButtonText: String = "Ok",
        val message: String,
        val onPrimaryButtonClicked: () -> Unit
    ) : ErrorDialogState
}
