/*
 * Places a composable 8.dp below the referenced prize info and 16.dp above the parent's bottom,
 * filling the parent's width inside 16.dp insets.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class PrizeInfoConstraint(private val prizeInfo: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(prizeInfo.bottom, 8.dp)
            // Linking both top and bottom places the item between the prize info and the parent's
            // bottom edge.
            bottom.linkTo(parent.bottom, 16.dp)
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
            width = Dimension.fillToConstraints
        }
    }
}
