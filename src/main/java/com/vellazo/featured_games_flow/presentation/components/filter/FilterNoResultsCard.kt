/*
 * Shows the empty state for a filtered tournament list: a magnifier image, a "No results" title,
 * an explanation line and a "Reset Filters" button, stacked and centred in a rounded, bordered
 * card. The card holds no state of its own and only forwards the button click to the caller's
 * onResetFilters, so clearing the filters and hiding the card are up to the caller.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.component.button.LucraOutlinedButton
import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.BodyFont
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.H5Font
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.bold
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onSurfaceBorderColor
import com.vellazo.core.designsystem.theme.surfaceColor

@Composable
internal fun FilterNoResultsCard(
    onResetFilters: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here: clip comes before background so the fill follows the 24dp
    // corners, the border reuses the same shape so the outline matches, and padding comes last so
    // the content sits 24dp inside the border rather than outside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(surfaceColor())
            .border(1.dp, onSurfaceBorderColor(), RoundedCornerShape(24.dp))
            .padding(horizontal = 24.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription makes the image decorative for accessibility services, so
        // screen readers rely on the two text lines below for the meaning.
        Image(
            painter = painterResource(LucraIcons.magnifier),
            contentDescription = null,
            modifier = Modifier.size(69.dp),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "No results",
            color = onBackgroundColor(),
            textAlign = TextAlign.Center,
            style = bold(H5Font()),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "No tournaments match your current filters",
            color = onBackgroundColor(),
            textAlign = TextAlign.Center,
            style = BodyFont(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The minimum width of 136dp stops the button from shrinking to its text, and isLoading is
        // always false because the click is passed straight to the caller with no pending state
        // shown here.
        LucraOutlinedButton(
            text = "Reset Filters",
            onClick = onResetFilters,
            modifier = Modifier.widthIn(min = 136.dp),
            contentColor = onBackgroundColor(),
            textStyle = bold(BodySmallFont()),
            border = BorderStroke(width = 1.dp, color = onBackgroundColor()),
            shape = RoundedCornerShape(32.dp),
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp),
            isLoading = false,
        )
    }
}

@Preview(name = "No results card")
@Composable
private fun FilterNoResultsCardPreview() {
    LucraTheme {
        // The callback is a no-op, so the button does nothing in the preview.
        FilterNoResultsCard(onResetFilters = {})
    }
}
