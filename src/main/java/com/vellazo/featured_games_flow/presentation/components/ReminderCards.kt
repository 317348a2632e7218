/*
 * Shows a stack of reminder cards that expands into view and shrinks away as the state's reminder
 * list gains or loses items. A LaunchedEffect records whether items have ever been seen. When the
 * list empties after that while the total count is still positive, it holds a flag true for one
 * second so the stack stays on screen before collapsing. AnimatedVisibility reads that flag
 * together with the list, and the stack receives the items, both counts and the caller's tap and
 * dismiss callbacks.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.matchup.ReminderItem
import kotlinx.coroutines.delay

@Composable
fun ReminderCards(
    state: GameListScreenState.FeaturedGames,
    onReminderDismissed: (ReminderItem) -> Unit,
    onReminderTapped: (ReminderItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    var showEmptyStateDelay by remember { mutableStateOf(false) }
    // Seeded from the first composition, so a list that starts empty never triggers the one-second
    // hold; it turns true only once items appear.
    var hasSeenItems by remember { mutableStateOf(state.reminderItems.isNotEmpty()) }

    // Keyed on emptiness, so the effect restarts only when the list flips between empty and
    // non-empty, not on each item change; a restart cancels any pending delay.
    LaunchedEffect(state.reminderItems.isEmpty()) {
        when {
            // Keep the stack visible briefly after the last item is gone
            state.reminderItems.isEmpty() && state.totalReminderItemCount > 0 && hasSeenItems -> {
                showEmptyStateDelay = true
                // During this second visible stays true, then the 300 ms shrink toward the top
                // runs.
                delay(1000)
                showEmptyStateDelay = false
            }
            state.reminderItems.isNotEmpty() -> {
                hasSeenItems = true
                showEmptyStateDelay = false
            }
        }
    }

    AnimatedVisibility(
        visible = state.reminderItems.isNotEmpty() || showEmptyStateDelay,
        enter = expandVertically(
            animationSpec = tween(durationMillis = 300),
            expandFrom = Alignment.CenterVertically,
        ),
        exit = shrinkVertically(
            animationSpec = tween(durationMillis = 300),
            shrinkTowards = Alignment.Top,
        )
    ) {
        ReminderCardStack(
            reminderItems = state.reminderItems,
            totalItemCount = state.totalReminderItemCount,
            remainingItemCount = state.remainingReminderItemCount,
            onReminderDismissed = { item -> onReminderDismissed(item) },
            onReminderTapped = { item -> onReminderTapped(item) },
            modifier = modifier.padding(top = 16.dp),
        ) { }
    }
}

/**
 * Renders the cards with an authed sample user and two reminders; both callbacks do nothing.
 */
@Preview
@Composable
private fun ReminderCardsPreview() {
    val user = LucraUser("1", "John Doe", null, null, 0, null)
    val reminderItems = listOf(
        ReminderItem(
            matchupId = "1",
            title = "Title 1",
            description = "Description 1",
            iconType = "icon1",
        ),
        ReminderItem(
            matchupId = "2",
            title = "Title 2",
            description = "Description 2",
            iconType = "icon2",
        ),
    )

    val state = GameListScreenState.FeaturedGames(
        userState = UserState.Authed(user = user),
        featuredGameRows = listOf(),
        reminderItems = reminderItems,
    )

    ReminderCards(
        state = state,
        onReminderDismissed = { },
        onReminderTapped = { },
    )
}
