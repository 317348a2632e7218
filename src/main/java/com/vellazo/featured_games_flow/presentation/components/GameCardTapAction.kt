/*
 * Adapts the intent callback into a one-argument press handler for a game card. Each call sends a
 * card-tap intent that carries the game-card analytic.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.matchup.FeaturedGameItem

/**
 * Tap action for a live-game card — emits [Intention.CardTapped] with
 * `FeaturedGamesAnalytics.gameCardPressed` for the [item] bound here.
 */
@Suppress("TrailingCommaOnCallSite")
internal class GameCardTapAction(
    private val onIntent: (Intention) -> Unit,
    private val item: FeaturedGameItem,
) : (FeaturedGameItem) -> Unit {
    override fun invoke(it: FeaturedGameItem) {
        // The intent always names the item given at construction.
        onIntent(
            Intention.CardTapped(
                featuredGameItem = item,
                tappedCardType = FeaturedGamesAnalytics.gameCardPressed,
            ),
        )
    }
}
