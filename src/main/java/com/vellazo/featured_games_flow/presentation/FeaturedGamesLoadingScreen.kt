/*
 * Placeholders shown while the featured games load: grey boxes shaped like the cards.
 */
package com.vellazo.featured_games_flow.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * This is a plain rounded box with a fixed dark fill and no content, so the caller's modifier must
 * give it a size.
 */
@Composable
fun BigFeaturedGameCardShimmer(modifier: Modifier = Modifier) {
    Box(modifier.background(Color(0xFF2E2E44), RoundedCornerShape(16.dp)))
}

@Composable
fun FeaturedGamesLoadingScreen(cardWidth: Dp) {
    Column(Modifier.padding(16.dp)) {
        Text("Loading…", color = Color.White)
        // One placeholder card is shown at the caller's width and a fixed 414 dp height.
        BigFeaturedGameCardShimmer(Modifier.width(cardWidth).height(414.dp))
    }
}
