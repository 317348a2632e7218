/*
 * Draws two pill-shaped filter chips in Compose: a toggle chip whose border and text colour follow
 * a selection flag passed in by the caller, and a removable chip that reports any tap as a
 * dismissal. Neither chip keeps state of its own, so the caller owns selection and removal and
 * must recompose with new values. Both use the same fully rounded shape and turn off the tap
 * ripple by passing a null indication.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.core.designsystem.theme.surfaceColor

/**
 * The argument is a percentage, so 50 percent corners make both ends semicircular at any chip
 * height.
 */
private val ChipShape = RoundedCornerShape(50)
/**
 * Only the toggle chip uses this height; the removable chip uses its own 34dp.
 */
private val ChipHeight = 38.dp

/**
 * Toggleable pill — background is always Surface, stroke + text shift to primary when selected.
 */
@Composable
fun SelectableFilterChip(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primary = primaryColor()
    // Unselected text uses the on-surface colour, so selection shows through both text colour and
    // border.
    val textColor = if (isSelected) primary else onSurfaceColor()

    // Clip comes before background so the fill stays inside the pill, and padding comes last so
    // the whole pill, padding included, is tappable. When unselected, the bare Modifier adds no
    // border.
    Row(
        modifier = modifier
            .height(ChipHeight)
            .clip(ChipShape)
            .background(surfaceColor())
            .then(
                if (isSelected) Modifier.border(1.5.dp, primary, ChipShape)
                else Modifier
            )
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick,
            )
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = textColor, style = BodySmallFont())
    }
}

/**
 * Closable chip — always primary accent.
 */
@Composable
fun DismissibleFilterChip(
    text: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primary = primaryColor()

    // There is no background here, so the parent shows through, and a tap anywhere on the chip
    // calls onDismiss, not only a tap on the icon.
    Row(
        modifier = modifier
            .height(34.dp)
            .clip(ChipShape)
            .border(1.dp, primary, ChipShape)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onDismiss,
            )
            .padding(start = 12.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = primary, style = BodySmallFont())
        Spacer(Modifier.width(6.dp))
        // The description names the filter, for example "Remove Today filter" for the text
        // "Today".
        Icon(
            painter = painterResource(LucraIcons.closeIcon),
            contentDescription = "Remove $text filter",
            modifier = Modifier.size(12.dp),
            tint = primary,
        )
    }
}

@Preview
@Composable
private fun FilterChipsPreview() {
    LucraTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows the selected and unselected looks side by side with no-op callbacks, so
                // tapping does nothing in the preview.
                SelectableFilterChip("Today", isSelected = true, onClick = {})
                SelectableFilterChip("Tomorrow", isSelected = false, onClick = {})
            }
        }
    }
}
