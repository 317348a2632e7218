/*
 * Composes the body of a featured-game card inside a ConstraintLayout and, after each composition,
 * publishes the constraints that composition declared. Instances hold layout state shared with the
 * surrounding layout (content tracker, composition source, start and end constraint sets and a
 * channel) and are invoked as a composable lambda. Each call resets the scope, creates fresh
 * references, and places a background image, an optional private badge, the title, a description
 * column and a call-to-action slot. A SideEffect then snapshots the scope's container into a
 * RawConstraintSet: the first snapshot seeds both start and end, and later ones go to the channel.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.vellazo.common.wholeDollarOrRoundTwoDecimalString
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.component.contests.tournaments.PrivateTournamentBadge
import com.vellazo.core.designsystem.component.tournament.UserLeaderboardRankComponent
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.H3Font
import com.vellazo.core.designsystem.theme.LucraBackground
import com.vellazo.core.designsystem.theme.normal
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGameCardCtaText
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGameCardDescriptionText
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.MatchupVisibilityLevel
import com.vellazo.matchup.UiTournamentLeaderboardRow
import kotlinx.coroutines.channels.Channel

/**
 * Every constructor argument except gameItem, user and onCardCtaTapped is state shared with the
 * enclosing layout, so this class never owns it. The permission pair is written only from click
 * handlers.
 */
class BigFeaturedGameCardConstraintLayoutLambda(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val gameItem: FeaturedGameItem,
    private val user: UserState,
    private val onCardCtaTapped: () -> Unit,
    private val afterLocationPermitted: MutableState<(() -> Unit)?>,
    private val showLocationPermission: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Runs on every composition of the content, before any constraints are declared.
        contentTracker.value = Unit
        // The content composed before the measure policy, so it is the composition source
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references and constraints declared in the previous pass, so createRefs below
        // starts from a clean scope and constraints do not pile up across recompositions.
        scope.reset()
        // The references are assigned by position, so reordering these names swaps which element
        // each constraint block targets.
        val (backgroundImage, statusPill, title, prizeInfo, button) = scope.createRefs()
        // May be null, in which case the prize column below renders nothing.
        val descriptionText = getFeaturedGameCardDescriptionText(gameItem = gameItem)

        // A null background URL is sent as an empty string, and a failed load shows the
        // placeholder painter. The image is 242dp tall with only its top corners rounded.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(gameItem.cardBackgroundImage ?: "")
                .crossfade(true)
                .build(),
            contentDescription = "${gameItem.displayName} Background Image",
            modifier = scope.constrainAs(
                Modifier
                    .fillMaxWidth()
                    .height(242.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        ),
                    ),
                backgroundImage,
            ) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            error = painterResource(id = LucraBackground.gameTileBackgroundPlaceholder),
            contentScale = ContentScale.Crop,
        )

        // The badge is drawn only for a tournament that is not Public. Without a tournament, or
        // for a public one, statusPill gets no constraints in this pass.
        gameItem.tournament?.let { tournament ->
            if (tournament.visibilityLevel != MatchupVisibilityLevel.Public) {
                PrivateTournamentBadge(
                    modifier = scope.constrainAs(
                        Modifier,
                        statusPill,
                    ) {
                        start.linkTo(backgroundImage.start, margin = 16.dp)
                        top.linkTo(backgroundImage.top, margin = 16.dp)
                    },
                )
            }
        }

        Text(
            text = gameItem.displayName,
            modifier = scope.constrainAs(
                Modifier,
                title,
            ) {
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                top.linkTo(backgroundImage.bottom, 16.dp)

                // The title stretches between the 16dp margins, so long names are cut to one
                // ellipsized line instead of widening the card.
                width = Dimension.fillToConstraints
            },
            color = onSurfaceColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Start,
            style = H3Font().normal(),
        )

        Column(
            modifier = scope.constrainAs(
                Modifier,
                prizeInfo,
            ) {
                start.linkTo(parent.start, 16.dp)
                // With no description the column is empty and zero-height, which leaves the
                // call-to-action slot 8dp below the title.
                top.linkTo(title.bottom)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (descriptionText != null) {
                Text(
                    text = descriptionText,
                    color = onSurfaceColor(),
                    textAlign = TextAlign.Start,
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = BodySmallFont(),
                )
            }
        }
        // Built once and shared by both PrimaryButton branches, which all target the same button
        // reference.
        val ctaConstraintModifier = scope.constrainAs(
            Modifier,
            button,
        ) {
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
            top.linkTo(prizeInfo.bottom, 8.dp)
            bottom.linkTo(parent.bottom, 16.dp)
            width = Dimension.fillToConstraints
        }
        when (user) {
            is UserState.Authed -> {
                // Only an explicit false shows the join button. A missing tournament or a null
                // isUserPresent falls to the else branch.
                if (gameItem.tournament?.isUserPresent == false) {
                    // The tap does not call onCardCtaTapped directly. It stores the callback in
                    // afterLocationPermitted and sets showLocationPermission, leaving the callback
                    // for whoever reads that state.
                    PrimaryButton(
                        text = getFeaturedGameCardCtaText(gameItem),
                        onClick = {
                            afterLocationPermitted.value = onCardCtaTapped
                            showLocationPermission.value = true
                        },
                        modifier = ctaConstraintModifier,
                    )
                } else {
                    // If the user has no participant record, nothing is composed in the button
                    // slot.
                    val userAsParticipant = gameItem.tournament?.userAsParticipant

                    if (userAsParticipant != null) {
                        // A null or empty score hides the place, so an unscored entry shows no
                        // rank.
                        val hasScore = !userAsParticipant.score.isNullOrEmpty()
                        // Payout is formatted only for a positive reward. For example, rewardValue
                        // 0 or null gives an empty string, while a positive value goes through
                        // wholeDollarOrRoundTwoDecimalString.
                        val participant = UiTournamentLeaderboardRow(
                            username = (user as UserState.Authed).user.username,
                            payout = userAsParticipant.rewardValue
                                ?.takeIf { it > 0 }
                                ?.wholeDollarOrRoundTwoDecimalString()
                                .orEmpty(),
                            score = userAsParticipant.score,
                            place = if (hasScore) {
                                userAsParticipant.place
                            } else {
                                null
                            },
                            userIdString = (user as UserState.Authed).user.idString,
                        )
                        // Comparing with true maps a null reward to false. For example, null gives
                        // false, 0 gives false and 5 gives true.
                        val won = true == userAsParticipant.rewardValue?.let { it > 0 }
                        // Declares the same constraints as ctaConstraintModifier on the button
                        // reference, so the rank row takes the button's place in the layout.
                        UserLeaderboardRankComponent(
                            modifier = scope.constrainAs(
                                Modifier,
                                button,
                            ) {
                                start.linkTo(parent.start, 16.dp)
                                end.linkTo(parent.end, 16.dp)
                                top.linkTo(prizeInfo.bottom, 8.dp)
                                bottom.linkTo(parent.bottom, 16.dp)
                                width = Dimension.fillToConstraints
                            },
                            row = participant,
                            padding = 8.dp,
                            won = won,
                        )
                    }
                }
            }

            is UserState.UnAuthed -> {
                // Signed-out users always get the call-to-action button, whatever the tournament
                // state.
                PrimaryButton(
                    text = getFeaturedGameCardCtaText(gameItem),
                    onClick = {
                        afterLocationPermitted.value = onCardCtaTapped
                        showLocationPermission.value = true
                    },
                    modifier = ctaConstraintModifier,
                )
            }
        }
        // Hand the constraints built in this pass to the layout
        SideEffect {
            // The container is cloned so that the next pass's reset and new constraints do not
            // change a set that has already been published.
            val newSet = RawConstraintSet(scope.containerObject.clone())
            // On the first pass both ends are seeded with the same set, so there is a complete
            // start and end before anything is sent on the channel.
            if (start.value == null || end.value == null) {
                start.value = newSet
                end.value = newSet
            } else {
                // trySend does not suspend inside the side effect. If the channel cannot accept
                // the set, it is dropped and the returned result is ignored.
                channel.trySend(newSet)
            }
        }
    }
}
