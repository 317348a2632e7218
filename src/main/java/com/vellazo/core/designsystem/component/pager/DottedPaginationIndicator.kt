/*
 * Draws a row of 8 dp dots spaced 6 dp apart, one per page; the dot at selectedIndex is white and
 * the others grey.
 */
package com.vellazo.core.designsystem.component.pager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** One dot a page; the selected page's dot is filled. */
@Composable
fun DottedPaginationIndicator(totalDots: Int, selectedIndex: Int, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A selectedIndex outside 0 until totalDots leaves every dot grey, and a totalDots of zero
        // or less draws nothing.
        repeat(totalDots) { index ->
            Box(Modifier.size(8.dp).background(if (index == selectedIndex) Color.White else Color.Gray, CircleShape))
        }
    }
}
