/*
 * Holds one composable lambda with an AnimatedVisibilityScope receiver that shows the shared
 * LoadingDialog with a fixed message.
 */
package com.vellazo.featured_games_flow.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import com.vellazo.core.designsystem.component.dialog.LoadingDialog

/**
 * Loading dialog shown while a tournament is being joined.
 */
@Suppress("ktlint:standard:filename")
internal object ComposableSingletons {
    /**
     * It is built once when the object initializes, so every caller reads the same lambda
     * instance, and the ComposableTarget annotation marks it as emitting UI nodes.
     */
    internal val joiningTournamentDialog: @ComposableTarget(applier = "androidx.compose.ui.UiComposable") @Composable
    AnimatedVisibilityScope.() -> Unit =
        {
            LoadingDialog(
                message = "Joining tournament...",
            )
        }
}
