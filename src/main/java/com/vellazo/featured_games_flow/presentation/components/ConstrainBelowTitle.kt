/*
 * Stacks a composable 8 dp beneath a title reference and stretches it between the parent's start
 * and end with 16 dp insets.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainBelowTitle(
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedAs: ConstrainScope) {
        constrainedAs.top.linkTo(
            anchor = title.bottom,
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
        // Without fillToConstraints the width would wrap its content and be centered; here a 400
        // dp parent yields a 368 dp wide element.
        constrainedAs.width = Dimension.fillToConstraints
    }
}
