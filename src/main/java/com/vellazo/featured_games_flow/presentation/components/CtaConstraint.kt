/*
 * Places a composable 16.dp below the prize info and 16.dp above the parent's bottom, and
 * stretches it across the parent with 16.dp side margins.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class CtaConstraint(private val prizeInfo: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(prizeInfo.bottom, 16.dp)
            bottom.linkTo(parent.bottom, 16.dp)
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
            // With both sides linked, the width is the parent's width minus 32.dp, so 360.dp
            // becomes 328.dp.
            width = Dimension.fillToConstraints
        }
    }
}
