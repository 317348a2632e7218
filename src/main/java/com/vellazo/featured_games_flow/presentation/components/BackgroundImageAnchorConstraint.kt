/*
 * Anchors a composable to the top-end corner of the given background image, inset 16.dp from both
 * its top and its end edges.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class BackgroundImageAnchorConstraint(
    private val backgroundImage: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            // Only these two edges are linked, and no width is set here.
            top.linkTo(backgroundImage.top, 16.dp)
            end.linkTo(backgroundImage.end, 16.dp)
        }
    }
}
