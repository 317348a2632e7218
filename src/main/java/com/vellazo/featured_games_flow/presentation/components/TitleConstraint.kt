/*
 * Places a composable 8.dp below the referenced title and stretches it between the parent's sides
 * with 16.dp margins.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class TitleConstraint(private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(title.bottom, 8.dp)
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
            // The width follows the start and end links, so a 400.dp parent yields 368.dp after
            // both margins.
            width = Dimension.fillToConstraints
        }
    }
}
