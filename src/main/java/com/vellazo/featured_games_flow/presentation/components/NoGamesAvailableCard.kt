/*
 * Displays an empty-state card for when no competitions are live, with a headline, an explanation
 * and a Refresh button. The card does no loading itself and holds no state: each tap on Refresh
 * calls the caller's onRefreshClicked. An outer box draws the rotatingGradientGlow between the
 * primary and secondary theme colors. A rounded inner column sits 10dp inside that box and holds
 * the text and button.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.component.button.SecondaryButton
import com.vellazo.core.designsystem.component.custom_modifiers.rotatingGradientGlow
import com.vellazo.core.designsystem.theme.BodyFont
import com.vellazo.core.designsystem.theme.H5Font
import com.vellazo.core.designsystem.theme.backgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.core.designsystem.theme.secondaryColor

/**
 * The caller's modifier goes only on the outer box, so size or placement set by the caller wraps
 * the glow as well. The inner column starts from a fresh Modifier.
 */
@Composable
fun NoGamesAvailableCard(
    onRefreshClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Order matters: the glow is applied before the 10dp padding, so it covers the whole box, and
    // a 10dp ring of it stays visible around the inner column.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .rotatingGradientGlow(
                gradientStartColor = primaryColor(),
                gradientEndColor = secondaryColor()
            )
            .padding(10.dp),
    ) {
        // The background is drawn before the inner padding, so the rounded fill reaches the
        // column's edges. Content is then inset 24dp at the sides and 16dp at the top and bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor(), shape = RoundedCornerShape(16.dp))
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "Your next win is just around the corner",
                color = onBackgroundColor(),
                textAlign = TextAlign.Center,
                style = H5Font()
            )

            Spacer(modifier = Modifier.height(16.dp))


            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "There are no competitions live right now - but the next chance to compete is coming soon.",
                color = onBackgroundColor(),
                textAlign = TextAlign.Center,
                style = BodyFont()
            )

            // This gap is twice the 16dp between the two texts, which sets the button apart from
            // the message above it.
            Spacer(modifier = Modifier.height(32.dp))

            // The callback is passed through unchanged, so any refresh or retry logic belongs to
            // the caller.
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onRefreshClicked,
                textColor = onBackgroundColor(),
                label = "Refresh"
            )
        }
    }
}
