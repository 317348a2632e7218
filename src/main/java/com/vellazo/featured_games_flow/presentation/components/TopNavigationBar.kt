/*
 * Draws a top bar row with an optional close icon on the left and, on the right, an avatar group
 * that slides in from the right edge. The avatar group shows only when the user state is Authed or
 * UnAuthed, and it can include a funding icon before the avatar. Every tap goes to a lambda
 * supplied by the caller. The composable keeps no state of its own and reads only a composition
 * local to decide whether the close icon appears.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vellazo.LucraUser
import com.vellazo.core.designsystem.component.contests.LucraUserAvatar
import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.LocalHideCloseButton
import com.vellazo.core.designsystem.theme.White
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.featured_games_flow.state.mvi.UserState

@Composable
fun TopNavigationBar(
    user: UserState,
    onBackPressed: () -> Unit,
    onFundPressed: () -> Unit,
    onAvatarPressed: () -> Unit,
    modifier: Modifier = Modifier,
    showMoneyActions: Boolean = true,
) {

    // Any other UserState variant hides the whole avatar group, and each change of this flag plays
    // the slide animation.
    val showUserAvatar = user is UserState.Authed || user is UserState.UnAuthed
    // An ancestor provides this value through a CompositionLocal; when it is true, the close icon
    // is left out entirely.
    val hideCloseButton = LocalHideCloseButton.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!hideCloseButton) {
            // Tapping calls onBackPressed; the tint passes White into onBackgroundColor, while the
            // money icon uses that function's default.
            Icon(
                painter = painterResource(id = LucraIcons.closeIcon),
                contentDescription = "Go back",
                modifier = Modifier.clickable { onBackPressed() },
                tint = onBackgroundColor(White)
            )
        }
        // The weighted spacer takes all leftover width, so the avatar group stays at the right end
        // even when the close icon is absent.
        Spacer(modifier = Modifier.weight(1f))
        // Both offset lambdas return fullWidth, so the group enters from, and leaves toward, one
        // full width to its right, taking 300 ms each way.
        AnimatedVisibility(
            visible = showUserAvatar,
            enter = slideInHorizontally(
                animationSpec = tween(300)
            ) { fullWidth -> fullWidth },
            exit = slideOutHorizontally(
                animationSpec = tween(300)
            ) { fullWidth -> fullWidth },

        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This flag hides only the funding icon, while the avatar stays visible.
                if(showMoneyActions) {
                    Icon(
                        painter = painterResource(id = LucraIcons.dollarSquare),
                        contentDescription = "loadup",
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .size(30.dp)
                            .clickable {
                                onFundPressed()
                            },
                        tint = onBackgroundColor()
                    )
                }
                // Only Authed carries a user, so an UnAuthed state passes null to the avatar.
                LucraUserAvatar(
                    Modifier
                        .size(30.dp)
                        .clickable {
                            onAvatarPressed()
                        },
                    if (user is UserState.Authed) user.user else null
                )
            }
        }
    }

}

/**
 * The preview renders the UnAuthed state, so the avatar group is visible with a null user and the
 * funding icon is shown by default.
 */
@Preview
@Composable
fun TopNavigationBarPreview() {
    var user by remember {
        mutableStateOf<LucraUser?>(null)
    }

    var privateTournamentAvailable by remember {
        mutableStateOf(false)
    }

    TopNavigationBar(
        user = UserState.UnAuthed,
        onBackPressed = {
            user = LucraUser(
                "1",
                "John Doe",
                null,
                null,
                0,
                null
            )
        },
        onFundPressed = {
            privateTournamentAvailable = !privateTournamentAvailable
        },
        onAvatarPressed = {

        }
    )
}
