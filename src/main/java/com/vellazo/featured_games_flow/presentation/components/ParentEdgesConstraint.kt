/*
 * Pins a composable's top, start and end to the parent's matching edges with no margin, leaving
 * its bottom unlinked.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.constraintlayout.compose.ConstrainScope

private object ParentEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
