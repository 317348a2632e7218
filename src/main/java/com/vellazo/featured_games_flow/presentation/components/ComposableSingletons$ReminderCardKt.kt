/*
 * Holds composable lambdas as single shared values, so callers reuse one instance instead of
 * building a new lambda each time. One lambda is empty, and the other renders a sample
 * ReminderCardStack with fixed reminders and no-op callbacks.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.runtime.Composable
import com.vellazo.matchup.ReminderItem

/**
 * Shared composable lambdas used by ReminderCard.kt.
 */
@Suppress("RedundantVisibilityModifier", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$ReminderCardKt` {
    /**
     * Emits no UI, so it can fill a composable slot that must be supplied but should stay blank.
     */
    internal val emptyContent: @Composable() (() -> Unit) =
        {
        }

    /**
     * Passes two reminders but totalCount = 5, so the stack gets a count larger than its list.
     * selectedIndex = 1 selects the second entry, "Great performance!", and both click callbacks
     * do nothing.
     */
    internal val sampleReminderCardStack: @Composable() (() -> Unit) =
        {
            val sampleReminders =
                listOf(
                    ReminderItem(
                        id = "1",
                        title = "You're ranked 32!",
                        body = "For The Ultimate Win Tournament. Not bad! That was just warm up. Now let's get serious!",
                        iconName = "FIRST_PLACE",
                    ),
                    ReminderItem(
                        id = "2",
                        title = "Great performance!",
                        body = "You finished 5th in the Spring Championship. Ready for another round?",
                        iconName = "trophy",
                    ),
                )
            ReminderCardStack(
                reminders = sampleReminders,
                totalCount = 5,
                selectedIndex = 1,
                onCardClick = {},
                onCtaClick = {},
            )
        }
}
