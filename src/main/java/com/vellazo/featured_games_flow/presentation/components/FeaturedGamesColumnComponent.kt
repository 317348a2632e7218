/*
 * Renders one featured-games row as a full-width column: a section title, an optional description,
 * then one large card per item, separated by gaps. While reloading, each item is drawn as a
 * shimmer placeholder, so the item count and spacing stay the same. Card and CTA taps become
 * intents passed to the caller's onIntent handler.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.theme.LucraFont
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.presentation.BigFeaturedGameCardShimmer
import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.matchup.FeaturedGameItem

@Composable
fun FeaturedGamesColumnComponent(
    user: UserState,
    row: FeaturedGameRow,
    onIntent: (Intention) -> Unit,
    modifier: Modifier = Modifier,
    reloadingFeaturedGames: Boolean = false,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = row.title,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = onBackgroundColor(),
            style = LucraFont.SectionHeader.textStyle,
        )

        // Blank or whitespace-only descriptions are skipped, and the 12dp spacer keeps the gap
        // under the title equal to the description's bottom padding.
        if (row.description.isNotBlank()) {
            Text(
                text = row.description,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 12.dp),
                color = onBackgroundVariantColor(),
                style = BodySmallFont(),
            )
        } else {
            Spacer(modifier = Modifier.height(12.dp))
        }

        row.items.forEachIndexed { index, item: FeaturedGameItem ->
            if (reloadingFeaturedGames) {
                // The placeholder has a fixed 456dp height, while the real card below sets no
                // height.
                BigFeaturedGameCardShimmer(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(456.dp)
                )
            } else {
                // Keyed on onIntent and item, so the same lambda instance is reused across
                // recompositions until either changes. Only the card tap carries the
                // tournamentCardPressed analytics value.
                val onCardTapped = remember(onIntent, item) {
                    { onIntent(Intention.CardTapped(item, FeaturedGamesAnalytics.tournamentCardPressed)) }
                }
                val onCtaTapped = remember(onIntent, item) {
                    { onIntent(Intention.CardCtaTapped(item)) }
                }

                BigFeaturedGameCard(
                    gameItem = item,
                    user = user,
                    onCardTapped = onCardTapped,
                    onCardCtaTapped = onCtaTapped,
                    onLoadLeaderboard = remember(item, onIntent) { LoadLeaderboardPositionAction(item, onIntent) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                )
            }

            // Gaps go only between items. With 3 items (lastIndex 2), spacers follow indexes 0 and
            // 1 only. An empty list shows just the header.
            if (index < row.items.lastIndex) {
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
