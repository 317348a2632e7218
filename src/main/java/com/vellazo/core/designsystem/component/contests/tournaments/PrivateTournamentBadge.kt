/*
 * Draws a fixed PRIVATE label on a purple pill with rounded corners.
 */
package com.vellazo.core.designsystem.component.contests.tournaments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PrivateTournamentBadge(modifier: Modifier = Modifier) {
    // The background is applied before the padding, so the pill reaches 8 dp past the text on each
    // side and 2 dp above and below.
    Text("PRIVATE", color = Color.White, modifier = modifier.background(Color(0xFF5B3CE0), RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 2.dp))
}
