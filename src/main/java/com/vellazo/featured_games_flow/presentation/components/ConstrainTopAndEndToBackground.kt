/*
 * Places a composable in the top-end corner of a given background image, inset 16 dp from that
 * image's top and end edges.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The reference must belong to the same ConstraintLayout as the constrained composable; only top
 * and end are linked, so the element keeps its own size.
 */
internal class ConstrainTopAndEndToBackground(
    private val backgroundImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedAs: ConstrainScope) {
        constrainedAs.top.linkTo(
            anchor = backgroundImage.top,
            margin = 16.dp,
        )
        constrainedAs.end.linkTo(
            anchor = backgroundImage.end,
            margin = 16.dp,
        )
    }
}
