/*
 * Draws a featured game as a rounded, dark-purple clickable card and asks for the leaderboard when
 * the signed-in user has joined that game's tournament. It also hosts a location-permission
 * prompt, driven by two remembered state values: a visibility flag and a pending callback. Both
 * values are passed down to BigFeaturedGameCardContent.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.vellazo.core.designsystem.component.PermissionActionContents
import com.vellazo.core.designsystem.component.PermissionActions
import com.vellazo.core.designsystem.theme.Dark_Purple
import com.vellazo.core.designsystem.theme.surfaceColor
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.matchup.FeaturedGameItem

@Composable
fun BigFeaturedGameCard(
    gameItem: FeaturedGameItem,
    user: UserState,
    onCardTapped: () -> Unit,
    onCardCtaTapped: () -> Unit,
    modifier: Modifier = Modifier,
    onLoadLeaderboard: () -> Unit = {}
) {
    // Both values survive recomposition through remember, so the prompt's visibility and the
    // pending callback persist while the card stays on screen.
    val showLocationPermission = remember { mutableStateOf(false) }
    val afterLocationPermitted = remember { mutableStateOf<(() -> Unit)?>({}) }

    val tournamentId = gameItem.tournament?.id
    val isJoined = gameItem.tournament?.isUserPresent ?: false
    val isAuthed = user is UserState.Authed

    // The effect restarts whenever the tournament id, the auth status or the joined flag changes.
    // For example, signing in flips isAuthed to true and triggers a new leaderboard load if the
    // other two conditions already hold.
    LaunchedEffect(tournamentId, isAuthed, isJoined) {
        if (user is UserState.Authed && isJoined && tournamentId != null)
            onLoadLeaderboard()
    }

    PermissionActions(
            contents = PermissionActionContents.Location,
            showActionContents = showLocationPermission.value,
            onDismissRequest = { showLocationPermission.value = false },
            onPermitted = {
                showLocationPermission.value = false
                afterLocationPermitted.value?.invoke()
                afterLocationPermitted.value = {}
            },

            )

    // Because the clickable modifier sits on the whole layout, a tap anywhere on the card calls
    // onCardTapped.
    ConstraintLayout(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(surfaceColor(Dark_Purple))
            .clickable {
                onCardTapped()
            }
    ) {

        BigFeaturedGameCardConstraintLayoutContent(
            remember { mutableStateOf(Unit) }, this, {}, gameItem, user, onCardCtaTapped,
            afterLocationPermitted = afterLocationPermitted,
            showLocationPermission = showLocationPermission,
        )()
    }
}
