/*
 * Renders the loaded featured-games feed as sections emitted straight into the caller's layout
 * scope: claim-prize cards from grouped rewards, reminder cards, an optional location strip,
 * optional caller-supplied no-results content, then one component per featured game row. User
 * actions leave as Intention values through onIntent; a reminder tap also posts a navigation
 * SideEffect. Each row becomes a vertical column or a horizontal rail depending on
 * state.showVerticalTournaments, and only the rail form takes the load-more inputs.
 * ClaimPrizeCarousel picks a layout by group count and hands each group to ClaimPrizeItem.
 */
package com.vellazo.featured_games_flow.presentation

import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.component.pager.DottedPaginationIndicator
import com.vellazo.core.designsystem.component.tournament.ClaimPrizeSection
import com.vellazo.core.designsystem.haptic.performToggleHaptic
import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.presentation.components.FeaturedGamesColumnComponent
import com.vellazo.featured_games_flow.presentation.components.FeaturedGamesRowComponent
import com.vellazo.featured_games_flow.presentation.components.LocationSelector
import com.vellazo.featured_games_flow.presentation.components.ReminderCards
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.isFeaturedScrollRow
import com.vellazo.matchup.TournamentLocation
import com.vellazo.matchup.UserReward

/**
 * Featured games scroll body after initial load: claim prize carousel, reminders, optional location strip,
 * optional [noResultsContent], and vertical list or [FeaturedGamesRowComponent] rails.
 *
 * Pagination: only featured scroll rows (tournament rails) offer load more, shown while
 * [GameListScreenState.FeaturedGames.nextTournamentsOffset] is set.
 */
@Composable
internal fun FeaturedGamesLoadedScreen(
    cardWidth: Dp,
    state: GameListScreenState.FeaturedGames,
    selectedTournamentLocation: TournamentLocation?,
    isLocationPickerVisible: Boolean,
    userRewardGroups: List<List<UserReward>>,
    postSideEffect: (SideEffect) -> Unit,
    onIntent: (Intention) -> Unit,
    view: View,
    noResultsContent: (@Composable () -> Unit)? = null
) {
    // Drawn first in the feed; it renders nothing when there are no reward groups.
    ClaimPrizeCarousel(
        rewardGroups = userRewardGroups,
        onIntent = onIntent
    )

    // Reminder cards
    ReminderCards(
        state,
        onReminderDismissed = { reminderItem ->
            onIntent(Intention.ReminderDismissed(reminderItem))
        },
        onReminderTapped = { reminderItem ->
            onIntent(
                Intention.TrackAnalytic(FeaturedGamesAnalytics.reminderCardPressed)
            )
            postSideEffect(
                SideEffect.NavigateToTournament(reminderItem.matchupId)
            )
        },
        modifier = Modifier
            .padding(bottom = 30.dp)
    )

    // A tap plays the toggle haptic first, then asks for the pick-location screen.
    if (isLocationPickerVisible) {
        LocationSelector(
            selectedTournamentLocation = selectedTournamentLocation,
            openLocationPicker = {
                view.performToggleHaptic(targetState = true)
                onIntent(Intention.ShowPickLocationScreen)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp)
        )
    }

    // Sits between the location strip and the rows, so the strip still shows above the no-results
    // content.
    noResultsContent?.invoke()

    // Every row except the last gets 30dp of bottom padding and the last gets 16dp. With three
    // rows, indices 0 and 1 get 30dp and index 2 gets 16dp. An empty list draws no rows.
    state.featuredGameRows.forEachIndexed { index, gameListRow ->
        val rowPadding = if (index < state.featuredGameRows.size - 1) {
            30.dp
        } else {
            16.dp
        }
        val modifier = Modifier.padding(bottom = rowPadding)
        // Only the rail branch reads this; it limits load more to tournament scroll rows.
        val isScrollRowKind = gameListRow.isFeaturedScrollRow()

        // The column branch gets no load-more or peek-animation inputs, so vertical layout never
        // offers pagination here.
        if (state.showVerticalTournaments) {
            FeaturedGamesColumnComponent(
                user = state.userState,
                row = gameListRow,
                onIntent = onIntent,
                modifier = modifier,
                reloadingFeaturedGames = state.reloadingFeaturedGames
            )
        } else {
            // showLoadMore needs both a scroll row and a non-null next offset. isLoadingMore is
            // true during a load-more or a rail refresh, but only on scroll rows, so other rails
            // never show that spinner. Every rail gets the same peek flag, and any of them may
            // report CarouselPeekAnimationShown.
            FeaturedGamesRowComponent(
                cardWidth = cardWidth,
                user = state.userState,
                featuredGames = gameListRow,
                onIntent = onIntent,
                modifier = modifier,
                shouldShowPeekAnimation = state.shouldShowCarouselPeekAnimation,
                onPeekAnimationShown = { onIntent(Intention.CarouselPeekAnimationShown) },
                reloadingFeaturedGames = state.reloadingFeaturedGames,
                canLoadMore = isScrollRowKind && state.nextTournamentsOffset != null,
                isLoadingMore = isScrollRowKind &&
                    (state.isLoadingMoreTournaments || state.isRefreshingTournamentRail),
                onLoadMore = {
                    onIntent(Intention.LoadMoreTournaments)
                }
            )
        }
    }
}

@Composable
private fun ClaimPrizeCarousel(
    rewardGroups: List<List<UserReward>>,
    onIntent: (Intention) -> Unit
) {
    // No groups means no card, pager or dots.
    if (rewardGroups.isEmpty()) return

    // A single group is a full-width card with its own padding and no pager or page dots.
    if (rewardGroups.size == 1) {
        ClaimPrizeItem(
            groupRewards = rewardGroups.first(),
            onIntent = onIntent,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
        )
        return
    }

    // The page count comes from rewardGroups.size. The 16dp horizontal content padding lets
    // neighbouring pages show at the edges, with 12dp between pages.
    val pagerState = rememberPagerState(pageCount = { rewardGroups.size })
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 12.dp
    ) { page ->
        ClaimPrizeItem(
            groupRewards = rewardGroups[page],
            onIntent = onIntent
        )
    }

    // One dot per group; the highlighted dot follows the pager's current page.
    DottedPaginationIndicator(
        totalDots = rewardGroups.size,
        selectedIndex = pagerState.currentPage,
        modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
    )
}

@Composable
private fun ClaimPrizeItem(
    groupRewards: List<UserReward>,
    onIntent: (Intention) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty group draws nothing. The title comes from the first reward only, even when the
    // group has several.
    val firstUserReward = groupRewards.firstOrNull() ?: return
    // More than one reward switches the copy to plural. A claim always sends the whole group in
    // ShowClaimPrize.
    val isMultiple = groupRewards.size > 1
    ClaimPrizeSection(
        onClaimReward = { onIntent(Intention.ShowClaimPrize(groupRewards)) },
        matchTitle = firstUserReward.matchupTitle,
        subtitleAction = if (isMultiple) "Tap here to claim your rewards!" else "Tap here to claim your reward!",
        claimCta = if (isMultiple) "Claim Your Rewards!" else "Claim Your Reward!",
        modifier = modifier
    )
}
