/*
 * Wraps a card and the intent callback as a no-argument handler. Each call sends a CTA-tap intent
 * for that same card.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.matchup.FeaturedGameItem

/**
 * CTA action for a featured-game card — emits [Intention.CardCtaTapped]
 * for the [item] bound here.
 */
@Suppress("TrailingCommaOnCallSite")
internal class CardCtaAction(
    private val onIntent: (Intention) -> Unit,
    private val item: FeaturedGameItem,
) : () -> Unit {
    override fun invoke() {
        onIntent(Intention.CardCtaTapped(item))
    }
}
