/*
 * Remembers dismissed reminders for the life of the process, matched by ReminderItem equality;
 * nothing removes one, so a dismissal lasts.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.matchup.ReminderItem

/**
 * Stateful object for tracking which ReminderItems have been dismissed.
 */
object DismissedReminders {
    /**
     * A plain set rather than Compose state, so dismissing triggers no recomposition; a repeated
     * dismiss adds nothing.
     */
    private val dismissedReminders = mutableSetOf<ReminderItem>()

    fun wasDismissed(reminderItem: ReminderItem): Boolean {
        return dismissedReminders.contains(reminderItem)
    }

    fun dismiss(reminderItem: ReminderItem) {
        dismissedReminders.add(reminderItem)
    }
}
