/*
 * Binds one card and the intent callback into a no-argument tap handler. Each call sends a
 * card-tap intent that carries the tournament-card analytic.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.matchup.FeaturedGameItem

/**
 * Tap action for a Big featured-game card — emits [Intention.CardTapped]
 * with `FeaturedGamesAnalytics.tournamentCardPressed` for the [item]
 * bound here.
 */
@Suppress("TrailingCommaOnCallSite")
internal class TournamentCardTapAction(
    private val onIntent: (Intention) -> Unit,
    private val item: FeaturedGameItem,
) : () -> Unit {
    override fun invoke() {
        // A new intent is built on every tap. The analytic is fixed here and is not read from the
        // item.
        onIntent(
            Intention.CardTapped(
                featuredGameItem = item,
                tappedCardType = FeaturedGamesAnalytics.tournamentCardPressed,
            ),
        )
    }
}
