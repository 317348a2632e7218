/*
 * Replaces the stored user reward groups with the given nested list in one state reduction,
 * keeping their order as passed.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.UserReward

import org.orbitmvi.orbit.syntax.Syntax

private suspend fun Syntax<State, SideEffect>.fetchUserRewardsGroups(groups: List<List<UserReward>>) {
    reduce {
        state.copy(userRewardsGroups = groups)
    }
}
