/*
 * Renders a horizontally snapping row of featured game cards under a title and optional
 * description, with dot pagination below. One effect watches the list layout and sets
 * currentCardIndex. A second effect reacts to that index with haptics and a one-time swipe
 * analytic sent through onIntent. A third optionally nudges the row forward and back once and then
 * calls onPeekAnimationShown. A fourth, composed only while canLoadMore is true, asks for more
 * items near the end. DefaultFeaturedGameCard draws a simpler clickable card with a Coil-loaded
 * image.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.vellazo.core.designsystem.component.pager.DottedPaginationIndicator
import com.vellazo.core.designsystem.haptic.performScrollHaptic
import com.vellazo.core.designsystem.theme.BodyFont
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.Dark_Purple
import com.vellazo.core.designsystem.theme.LucraBackground
import com.vellazo.core.designsystem.theme.LucraFont
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.core.designsystem.theme.onSurfaceVariantColor
import com.vellazo.core.designsystem.theme.surfaceColor
import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.presentation.BigFeaturedGameCardShimmer
import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.matchup.FeaturedGameItem
import kotlinx.coroutines.delay

@Composable
fun FeaturedGamesRowComponent(
    cardWidth: Dp,
    user: UserState,
    featuredGames: FeaturedGameRow,
    onIntent: (Intention) -> Unit,
    modifier: Modifier = Modifier,
    shouldShowPeekAnimation: Boolean = false,
    onPeekAnimationShown: () -> Unit = {},
    reloadingFeaturedGames: Boolean = false,
    canLoadMore: Boolean = false,
    isLoadingMore: Boolean = false,
    onLoadMore: () -> Unit = {},
) {
    // Holds the index of the first visible item; only the layout-watching effect writes it, and it
    // drives both the haptic effect and the highlighted dot.
    var currentCardIndex by remember { mutableIntStateOf(0) }
    // -1 means no index recorded yet; the effect's first run sets it to 0, so the initial
    // composition can never count as a swipe.
    var previousCardIndex by remember { mutableIntStateOf(-1) }
    // Kept in remember, so the swipe analytic fires at most once while this composable stays in
    // composition.
    var hasLoggedSwipe by remember { mutableStateOf(false) }

    // Check if we have big cards (tournament cards) or small cards (game cards)
    val hasBigCards = remember(featuredGames.items) {
        // A single item of type "BIG" makes the whole row count as tournament cards for the
        // analytic choice below.
        featuredGames.items.any { it.type == "BIG" }
    }

    // Counts only real items; the loading shimmer appended to the row is not included.
    val totalCards = featuredGames.items.size
    val view = LocalView.current
    val density = LocalDensity.current

    val listState = rememberLazyListState()
    
    // Track card index and trigger haptic feedback on change
    LaunchedEffect(currentCardIndex) {
        // With zero or one card there is no haptic and no analytic; the first run only records
        // the index.
        if (totalCards > 1) {
            if (previousCardIndex != -1) performScrollHaptic(view)
            
            // Log swipe analytics on first swipe
            if (previousCardIndex != -1 && currentCardIndex != previousCardIndex && !hasLoggedSwipe) {
                val analyticCase = if (hasBigCards) {
                    FeaturedGamesAnalytics.tournamentCardSwiped
                } else {
                    FeaturedGamesAnalytics.gameCardSwiped
                }
                onIntent(Intention.TrackAnalytic(analyticCase))
                hasLoggedSwipe = true
            }
        }
        previousCardIndex = currentCardIndex
    }

    // Peeking animation - shows second card then returns to first
    LaunchedEffect(totalCards, shouldShowPeekAnimation) {
        if (totalCards > 1 && shouldShowPeekAnimation) {
            // A damping ratio below 1 makes each scroll overshoot and settle with a bounce.
            val springSpec = spring<Float>(
                dampingRatio = 0.5f,
                stiffness = 400f,
            )

            val peekDistancePx = with(density) { (cardWidth * 0.4f).toPx() }
            // Waits 500 ms before scrolling forward and 300 ms before scrolling back by the same
            // amount, so the row ends where it started.
            delay(500)
            listState.animateScrollBy(peekDistancePx, springSpec)
            delay(300)
            listState.animateScrollBy(-peekDistancePx, springSpec)

            // Mark animation as shown
            onPeekAnimationShown()
        }
    }

    // Monitor scroll position for pagination using snapshotFlow
    LaunchedEffect(Unit) {
        // Keyed on Unit, so one collector lives as long as the composable; an empty visible list
        // falls back to index 0.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val firstVisibleIndex = visibleItems.firstOrNull()?.index ?: 0
                currentCardIndex = firstVisibleIndex
            }
    }

    // Trigger load more via snapshotFlow on last visible item
    if (canLoadMore) {
        // The captured isLoadingMore is a key, so collection restarts and rechecks immediately
        // when loading ends or the item count changes. Example: with 10 cards and a threshold of
        // 2, the request fires once the last visible index reaches 8.
        LaunchedEffect(listState, totalCards, isLoadingMore) {
            snapshotFlow {
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            }.collect { lastVisibleIndex ->
                if (
                    lastVisibleIndex >= totalCards - LOAD_MORE_PREFETCH_THRESHOLD &&
                    !isLoadingMore
                ) {
                    // snapshotFlow skips repeated values, so this fires once per new qualifying
                    // last index (for example 8, then 9), not on every frame.
                    onLoadMore()
                }
            }
        }
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = featuredGames.title,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = onBackgroundColor(),
            style = LucraFont.SectionHeader.textStyle
        )

        // A blank description is replaced by a 12 dp spacer, giving the row roughly the same gap
        // below the title either way.
        if(featuredGames.description.isNotBlank()) {
            Text(
                text = featuredGames.description,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 12.dp),
                color = onBackgroundVariantColor(),
                style = BodySmallFont()
            )
        } else {
            Spacer(Modifier.height(12.dp))
        }

        // The snap fling shares listState with the effects above, so flings come to rest on item
        // boundaries that the first-visible-index tracking reads.
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Absolute.spacedBy(10.dp),
            flingBehavior = rememberSnapFlingBehavior(listState)
        ) {
            // Each item receives the full list plus its own index rather than a single element.
            items(featuredGames.items.size) { index ->
                FeaturedGameRowItem(
                    index = index,
                    items = featuredGames.items,
                    reloadingFeaturedGames = reloadingFeaturedGames,
                    cardWidth = cardWidth,
                    user = user,
                    onIntent = onIntent
                )
            }

            // The shimmer sits at index totalCards, so while it is visible it can be the last
            // visible index seen by the load-more check.
            if (isLoadingMore) {
                item {
                    BigFeaturedGameCardShimmer(
                        modifier = Modifier
                            .width(cardWidth)
                            .height(414.dp)
                    )
                }
            }
        }

        // Pagination dots - show for max 10 dots
        if (totalCards > 1) {
            Spacer(Modifier.height(12.dp))
            // Example: 15 cards give 10 dots, and card index 12 maps to dot 9, so the last dot
            // stays highlighted for every card from index 9 onward.
            DottedPaginationIndicator(
                totalDots = totalCards.coerceAtMost(MAX_PAGINATION_DOTS),
                selectedIndex = currentCardIndex.coerceIn(0, 9),
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}

private const val MAX_PAGINATION_DOTS = 10
/**
 * The number of cards from the end of the list at which the load-more request starts.
 */
private const val LOAD_MORE_PREFETCH_THRESHOLD = 2

/**
 * Draws a fixed 241 dp card. Because clickable comes after padding in the modifier chain, only the
 * area inside the 12 dp padding reacts to taps.
 */
@Composable
internal fun DefaultFeaturedGameCard(
    gameItem: FeaturedGameItem,
    onClick: (FeaturedGameItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(
                surfaceColor(Dark_Purple),
                RoundedCornerShape(8.dp)
            )
            .width(241.dp)
            .padding(12.dp)
            .clickable {
                onClick(gameItem)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current

        // The request crossfades the image in once it loads; the placeholder painter is passed
        // only as the error image, so nothing stands in while loading.
        val imageRequest = ImageRequest.Builder(context)
            .data(gameItem.cardBackgroundImage)
            .crossfade(true)
            .build()

        val placeHolderImagePainter = painterResource(LucraBackground.gameTileBackgroundPlaceholder)

        AsyncImage(
            model = imageRequest,
            contentDescription = gameItem.displayName + " ${"Background Image"}",
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .clip(RoundedCornerShape(8.dp)),
            error = placeHolderImagePainter,
            contentScale = ContentScale.Crop
        )

        Spacer(Modifier.height(8.dp))

        Text(
            text = gameItem.displayName,
            color = onSurfaceColor(),
            style = BodyFont()
        )

        Spacer(Modifier.height(24.dp))
        // A null description becomes empty text, so the 24 dp spacer and the text slot are still
        // laid out.
        val contentText = gameItem.description ?: ""

        Text(
            text = contentText,
            color = onSurfaceVariantColor(),
            style = BodySmallFont()
        )
    }
}

/** One card of a rail, as FeaturedGameItemContent picks it for the index. */
@Composable
private fun LazyItemScope.FeaturedGameRowItem(
    index: Int,
    items: List<FeaturedGameItem>,
    reloadingFeaturedGames: Boolean,
    cardWidth: Dp,
    user: UserState,
    onIntent: (Intention) -> Unit,
) {
    FeaturedGameItemContent(items, reloadingFeaturedGames, cardWidth, user, onIntent)(this, index)
}
