/*
 * Places a composable 16.dp below the given background image and stretches it across the parent
 * with 16.dp side margins.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class BackgroundFillConstraint(private val backgroundImage: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(backgroundImage.bottom, 16.dp)
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
            // fillToConstraints makes the width the parent width minus both 16.dp margins, so a
            // 360.dp parent gives 328.dp.
            width = Dimension.fillToConstraints
        }
    }
}
