/*
 * Keeps one shared composable lambda that shows AllCaughtUpCard, so callers reuse a single
 * instance.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by ReminderCards.kt.
 */
@Suppress("RedundantVisibilityModifier", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$ReminderCardsKt` {
    /**
     * Calls AllCaughtUpCard with no arguments each time it is invoked.
     */
    internal val allCaughtUpCard: @Composable() (() -> Unit) =
        {
            AllCaughtUpCard()
        }
}
