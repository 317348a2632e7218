/*
 * Places a composable 8 dp under a prize-info reference and 16 dp above the parent's bottom, with
 * fill-to-constraints width between the parent's start and end, inset 16 dp.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainBelowPrizeInfo(
    private val prizeInfo: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedAs: ConstrainScope) {
        constrainedAs.top.linkTo(
            anchor = prizeInfo.bottom,
            margin = 8.dp,
        )
        constrainedAs.start.linkTo(
            anchor = constrainedAs.parent.start,
            margin = 16.dp,
        )
        constrainedAs.end.linkTo(
            anchor = constrainedAs.parent.end,
            margin = 16.dp,
        )
        // With top and bottom both linked and a wrapped height, the element is centered vertically
        // in the gap between the prize info and the parent's bottom, after the margins.
        constrainedAs.bottom.linkTo(
            anchor = constrainedAs.parent.bottom,
            margin = 16.dp,
        )
        constrainedAs.width = Dimension.fillToConstraints
    }
}
