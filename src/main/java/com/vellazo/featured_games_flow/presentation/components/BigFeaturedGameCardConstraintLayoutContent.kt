/*
 * Draws a big featured game card inside a ConstraintLayout: a cropped background image, an
 * optional private-tournament badge, a one-line title and an optional description, then either a
 * call-to-action button or the signed-in user's leaderboard row. The caller passes in the layout
 * scope and shared MutableState holders, and calling the instance composes the content. Each call
 * writes contentTracker, resets the scope, recreates the refs, and compares helpersHashCode before
 * and after so onHelpersChanged runs only when the constraints changed. The button never runs the
 * tap handler itself: it stores the handler in afterLocationPermitted and sets
 * showLocationPermission, so the caller can run it once location is granted.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.vellazo.common.wholeDollarOrRoundTwoDecimalString
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.component.contests.tournaments.PrivateTournamentBadge
import com.vellazo.core.designsystem.component.tournament.UserLeaderboardRankComponent
import com.vellazo.core.designsystem.theme.LucraBackground
import com.vellazo.core.designsystem.theme.normal
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.H3Font
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGameCardCtaText
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGameCardDescriptionText
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.MatchupVisibilityLevel
import com.vellazo.matchup.UiTournamentLeaderboardRow

/**
 * Contains the background image, prize info and CTA button for a big featured game card.
 *
 * This class is a lambda implementation intended to be used as a content factory for [ConstraintLayout][androidx.constraintlayout.compose.ConstraintLayout]
 */
class BigFeaturedGameCardConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val gameItem: FeaturedGameItem,
    private val user: UserState,
    private val onCardCtaTapped: () -> Unit,
    private val afterLocationPermitted: MutableState<(() -> Unit)?>,
    private val showLocationPermission: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        // Writes the shared contentTracker state on every composition of this content, so anything
        // that reads it sees each pass.
        contentTracker.value = Unit
        with(scope) {
            // Clears the refs and helpers from the last composition, so createRefs starts fresh
            // rather than adding to the earlier set.
            reset()
            // All five refs are always created, even though statusPill and button can go unused
            // when their composable is skipped.
            val (backgroundImage, statusPill, title, prizeInfo, button) = createRefs()

            // A null description leaves the prizeInfo column empty, which keeps the button right
            // below the title's 8dp margin.
            val description = gameItem.getFeaturedGameCardDescriptionText()

            // A null background URL becomes an empty string, so the load fails and the error
            // placeholder painter is shown.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(gameItem.cardBackgroundImage ?: "")
                    .crossfade(true)
                    .build(),
                contentDescription = "${gameItem.displayName} Background Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(242.dp)
                    .clip(RoundedCornerShape(topStart=16.dp, topEnd=16.dp, bottomStart=0.dp, bottomEnd=0.dp))
                    .constrainAs(backgroundImage) {
                        // The image spans the full width at the top, and the title, description
                        // and button hang below its bottom edge.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                error = painterResource(LucraBackground.gameTileBackgroundPlaceholder),
                contentScale = ContentScale.Crop
            )

            // The badge shows only when a tournament exists and its visibility is not Public; no
            // tournament and a public one both skip it.
            gameItem.tournament?.let { tournament ->
                if (tournament.visibilityLevel != MatchupVisibilityLevel.Public) {
                    PrivateTournamentBadge(
                        modifier = Modifier.constrainAs(statusPill) {
                            // Constrained to the image rather than the parent, so the badge sits
                            // over the image's top-left corner, inset 16dp.
                            top.linkTo(backgroundImage.top, margin = 16.dp)
                            start.linkTo(backgroundImage.start, margin = 16.dp)
                        }
                    )
                }
            }

            Text(
                text = gameItem.displayName,
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(backgroundImage.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    // The fixed width between the 16dp margins is what lets the single line end
                    // with an ellipsis instead of growing.
                    width = Dimension.fillToConstraints
                },
                color = onSurfaceColor(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = normal(H3Font())
            )

            Column(
                modifier = Modifier.constrainAs(prizeInfo) {
                    top.linkTo(title.bottom, margin = 8.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With no description the column has no children, so it takes no height and adds
                // no 16dp bottom padding.
                if (description != null) {
                    Text(
                        text = description,
                        modifier = Modifier.padding(bottom = 16.dp),
                        color = onSurfaceColor(),
                        textAlign = TextAlign.Start,
                        style = BodySmallFont()
                    )
                }
            }

            // Built once and shared by both button branches; only one of them is composed on any
            // pass.
            val ctaConstraintModifier = Modifier.constrainAs(button) {
                top.linkTo(prizeInfo.bottom)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            }
            // Signed-out users always get the button.
            when (user) {
                UserState.UnAuthed -> {
                    // Keyed on onCardCtaTapped, so the click lambda stays the same object across
                    // recompositions while the callback is unchanged.
                    PrimaryButton(gameItem.getFeaturedGameCardCtaText(), remember(onCardCtaTapped) {
                        {
                            // Ask for location first and run the CTA once it is granted
                            afterLocationPermitted.value = onCardCtaTapped
                            // The flag is set after the callback is stored, so whoever reacts to
                            // the flag already finds the callback in place.
                            showLocationPermission.value = true
                        }
                    }, ctaConstraintModifier)
                }
                is UserState.Authed -> {
                    val tournament = gameItem.tournament
                    // Without a tournament, userAsParticipant resolves to null and nothing is
                    // drawn in the button slot; a user in the tournament gets the rank row, and a
                    // user outside it gets the button.
                    if (tournament == null || tournament.isUserPresent) {
                        tournament?.userAsParticipant?.let { leader ->
                            val hasUserScore = !leader.score.isNullOrEmpty()
                            // A null rewardValue counts as 0.0, so hasReward is false and the
                            // reward text is empty; 12.5 gives true and a formatted amount.
                            val hasReward = (leader.rewardValue ?: 0.0) > 0.0
                            // The place is kept only when the score is non-empty; a null or ""
                            // score shows the row with no place.
                            val leadingUser = UiTournamentLeaderboardRow(
                                user.user.username,
                                (if ((leader.rewardValue ?: 0.0) > 0.0) leader.rewardValue else null)?.wholeDollarOrRoundTwoDecimalString() ?: "",
                                leader.score,
                                if (hasUserScore) leader.place else null,
                                id = user.user.idString
                            )

                            // The rank row takes the button's slot and repeats
                            // ctaConstraintModifier's constraints inline.
                            UserLeaderboardRankComponent(
                                leadingUser,
                                (hasReward),
                                Modifier.constrainAs(button) {
                                    top.linkTo(prizeInfo.bottom)
                                    start.linkTo(parent.start, margin = 16.dp)
                                    end.linkTo(parent.end, margin = 16.dp)
                                    width = Dimension.fillToConstraints
                                },
                                8.dp
                            )
                        }
                    } else {
                        // Signed-in users outside the tournament get the same location-gated
                        // button as signed-out users.
                        PrimaryButton(
                            gameItem.getFeaturedGameCardCtaText(),
                            remember(onCardCtaTapped) {
                                {
                                    // Ask for location first and run the CTA once it is granted
                                    afterLocationPermitted.value = onCardCtaTapped
                                    showLocationPermission.value = true
                                }
                            },
                            ctaConstraintModifier
                        )
                    }
                }
            }
        }
    }
}
