/*
 * Removes one reminder from the featured games list: it records the dismissal in
 * DismissedReminders, then moves the item from reminderItems to dismissedReminderItems in a single
 * state reduction.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import com.vellazo.matchup.ReminderItem

import org.orbitmvi.orbit.syntax.Syntax

private suspend fun Syntax<State, SideEffect>.dismissReminder(reminderItem: ReminderItem) {
    // Does nothing when the state holds no featured games section, and filterNot drops every equal
    // copy of the item.
    state.getFeaturedGamesState()?.let { featuredGamesState ->
        DismissedReminders.dismiss(reminderItem)
        reduce {
            state.copy(
                featuredGamesState = featuredGamesState.copy(
                    reminderItems = featuredGamesState.reminderItems.filterNot { it == reminderItem },
                    dismissedReminderItems = featuredGamesState.dismissedReminderItems + reminderItem
                )
            )
        }
    }
}
