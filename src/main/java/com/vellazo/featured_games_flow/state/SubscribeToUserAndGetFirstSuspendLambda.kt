/*
 * Holds a user and, when invoked with an intent, passes that user, null included, to the view
 * model's top-level user state update.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State

import org.orbitmvi.orbit.syntax.Syntax

internal class SubscribeToUserAndGetFirstSuspendLambda(
    private val viewModel: FeaturedGamesViewModel,
    private val user: LucraUser?,
) {

    suspend operator fun invoke(intent: Syntax<State, SideEffect>) {
        viewModel.updateTopLevelUserState(user)
    }
}
