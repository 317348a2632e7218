/*
 * Returns an Orbit intent lambda that, when run, forwards the user and the pending navigation to
 * checkPendingNavigationAfterVerification inside the intent's syntax scope.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.PostVerificationNavigation
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal fun FeaturedGamesViewModel.checkOnResumePendingNavigation(
    authedUser: LucraUser,
    pendingNavigation: PostVerificationNavigation,
): suspend Syntax<State, SideEffect>.() -> Unit = {
    checkPendingNavigationAfterVerification(authedUser, pendingNavigation)
}
