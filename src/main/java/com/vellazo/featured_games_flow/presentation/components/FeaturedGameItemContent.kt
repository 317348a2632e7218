/*
 * Renders one featured-game entry of a lazy list by its index. It picks a big tournament card,
 * that card's shimmer placeholder, or a default game card. The reload flag, card width and user
 * are fixed at construction and apply to every index. Per-card handlers are built from the shared
 * intent callback and remembered across recompositions.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.vellazo.featured_games_flow.presentation.BigFeaturedGameCardShimmer
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.matchup.FeaturedGameItem

@Suppress("TrailingCommaOnCallSite")
class FeaturedGameItemContent(
    private val items: List<FeaturedGameItem>,
    private val reloadingFeaturedGames: Boolean,
    private val cardWidth: Dp,
    private val user: UserState,
    private val onIntent: (Intention) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // Only an exact, case-sensitive match on this type string selects the big layout. Any
        // other value falls through to the default card.
        if (item.type == "BIG") {
            // The shimmer and the real card share this fixed size, so switching between them
            // during a reload does not change the item's size.
            val cardModifier = Modifier.width(cardWidth).height(414.dp)
            if (reloadingFeaturedGames) {
                BigFeaturedGameCardShimmer(modifier = cardModifier)
            } else {
                BigFeaturedGameCard(
                    gameItem = item,
                    user = user,
                    onCardTapped = remember(onIntent, item) {
                        TournamentCardTapAction(onIntent = onIntent, item = item)
                    },
                    onCardCtaTapped = remember(onIntent, item) {
                        CardCtaAction(onIntent = onIntent, item = item)
                    },
                    modifier = cardModifier,
                    onLoadLeaderboard = remember(item, onIntent) {
                        LoadLeaderboardPositionAction(
                            item = item,
                            onIntent = onIntent,
                        )
                    },
                )
            }
        } else {
            DefaultFeaturedGameCard(
                gameItem = item,
                onClick = remember(onIntent, item) {
                    GameCardTapAction(onIntent = onIntent, item = item)
                },
            )
        }
    }
}
