/*
 * Holds one shared composable lambda, run inside an AnimatedVisibilityScope, that shows a
 * LoadingDialog with a fixed joining-tournament message.
 */
@file:Suppress("detekt:FunctionName", "detekt:MaxLineLength", "detekt:MatchingDeclarationName")

package com.vellazo.featured_games_flow.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.vellazo.core.designsystem.component.dialog.LoadingDialog

internal val joiningTournamentDialog: @Composable AnimatedVisibilityScope.() -> Unit = {
    LoadingDialog(message = "Joining tournament...")
}
