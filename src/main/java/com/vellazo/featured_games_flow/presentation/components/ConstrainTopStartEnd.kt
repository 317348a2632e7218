/*
 * Pins a constrained composable to the parent's top, start and end edges with no margins, as a
 * reusable ConstraintLayout constrain block.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.constraintlayout.compose.ConstrainScope

/**
 * The width keeps its default, so with both horizontal edges linked the content is centered across
 * the parent rather than stretched.
 */
internal object ConstrainTopStartEnd : (ConstrainScope) -> Unit {
    override fun invoke(constrainedAs: ConstrainScope) {
        constrainedAs.top.linkTo(
            anchor = constrainedAs.parent.top,
        )
        constrainedAs.start.linkTo(
            anchor = constrainedAs.parent.start,
        )
        constrainedAs.end.linkTo(
            anchor = constrainedAs.parent.end,
        )
    }
}
