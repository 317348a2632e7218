/*
 * Draws a fixed-height rounded card with an icon above a centered message, which by default says
 * the user is all caught up. An outer Box sets the card's size, clipping and background. An inner
 * Column fills that Box to center both the icon and the text.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.core.designsystem.theme.surfaceColor

/**
 * The caller's modifier comes first in the chain, so its padding or offsets sit outside the card's
 * own width, height, clip and background.
 */
@Composable
fun AllCaughtUpCard(
    modifier: Modifier = Modifier,
    message: String = "You're all caught up!",
) {
    // One shape is used for the clip, and the background is applied after it, so the fill is cut
    // to the 16.dp corners.
    val cardShape = RoundedCornerShape(16.dp)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(130.dp)
            .clip(cardShape)
            .background(surfaceColor()),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Column fills the whole card, so its centering places the content in the middle and
        // the Box's TopStart alignment has no visible effect.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon and the text both use onSurfaceColor so they contrast with the surfaceColor
            // background.
            Icon(
                painter = painterResource(LucraIcons.AllCaughtUp),
                contentDescription = "All caught up",
                modifier = Modifier.size(42.dp),
                tint = onSurfaceColor(),
            )

            // The top padding leaves a 10.dp gap under the icon, and centered alignment keeps
            // wrapped lines centered.
            Text(
                text = message,
                modifier = Modifier.padding(top = 10.dp),
                color = onSurfaceColor(),
                textAlign = TextAlign.Center,
                style = BodySmallFont(),
            )
        }
    }
}

@Preview
@Composable
private fun AllCaughtUpCardPreview() {
    // The preview wraps the card in LucraTheme so it draws under the app theme with its default
    // message.
    LucraTheme {
        AllCaughtUpCard()
    }
}
