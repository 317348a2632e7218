/*
 * Anchors a call-to-action composable 16 dp below a prize-info reference and 16 dp above the
 * parent's bottom, stretching it across the parent with 16 dp side insets.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainCtaModifier(
    private val prizeInfo: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedAs: ConstrainScope) {
        constrainedAs.top.linkTo(
            anchor = prizeInfo.bottom,
            margin = 16.dp,
        )
        // With both vertical edges linked and a wrapped height, the element sits centered in the
        // space left between the prize info and the bottom.
        constrainedAs.bottom.linkTo(
            anchor = constrainedAs.parent.bottom,
            margin = 16.dp,
        )
        constrainedAs.start.linkTo(
            anchor = constrainedAs.parent.start,
            margin = 16.dp,
        )
        constrainedAs.end.linkTo(
            anchor = constrainedAs.parent.end,
            margin = 16.dp,
        )
        // For example, a 360 dp parent gives a width of 360 minus 32, or 328 dp.
        constrainedAs.width = Dimension.fillToConstraints
    }
}
