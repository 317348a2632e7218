/*
 * Lays a composable out beneath a background image with a 16 dp gap, spanning the parent's width
 * less 16 dp on each side.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainBelowBackground(
    private val backgroundImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedAs: ConstrainScope) {
        constrainedAs.top.linkTo(
            anchor = backgroundImage.bottom,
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
        // fillToConstraints makes the width equal the space between the start and end anchors
        // after margins; for example, a 360 dp parent gives a 328 dp wide element.
        constrainedAs.width = Dimension.fillToConstraints
    }
}
