/*
 * Shows the selected tournament location as one tappable row, with a tinted location icon, a small
 * gap and the location's display name, and shows nothing at all when no location is selected.
 * Tapping anywhere on the row calls the supplied callback, so the caller owns both the selection
 * and what a tap does. A preview renders it with sample data.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.matchup.TournamentLocation

@Composable
fun LocationSelector(
    selectedTournamentLocation: TournamentLocation?,
    openLocationPicker: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start
) {
    // A null selection emits no layout, so the passed modifier is never applied and the slot takes
    // no space.
    if (selectedTournamentLocation != null) {
        Row(
            modifier = modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { openLocationPicker() }
                ),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(LucraIcons.Location),
                modifier = Modifier.size(16.dp),
                contentDescription = "location icon",
                tint = primaryColor()
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = selectedTournamentLocation.displayName ?: "",
                color = primaryColor(),
                style = BodySmallFont(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

}

@Preview
@Composable
private fun LocationSelectorPreview() {
    val location = TournamentLocation(
        "1", "Tournament Location", "Main Arena", "Los Angeles", "CA", false
    )
    // The remembered no-op lambda makes taps in the preview do nothing.
    val openLocationPicker: () -> Unit = remember { {  } }
    LocationSelector(
        selectedTournamentLocation = location,
        openLocationPicker = openLocationPicker
    )
}
