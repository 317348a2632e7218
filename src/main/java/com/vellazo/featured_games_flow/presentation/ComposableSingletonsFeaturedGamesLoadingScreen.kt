/*
 * Holds one shared composable lambda that draws FeaturedGamesLoadingScreen with a fixed 300.dp
 * argument.
 */
@file:Suppress("detekt:FunctionName", "detekt:MaxLineLength", "detekt:MatchingDeclarationName")

package com.vellazo.featured_games_flow.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal val loadingScreen: @Composable () -> Unit = @Composable {
    FeaturedGamesLoadingScreen(
        300.dp,
    )
}
