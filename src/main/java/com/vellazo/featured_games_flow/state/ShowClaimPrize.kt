/*
 * Opens the claim-prize bottom sheet, filling it with the rewards carried by the ShowClaimPrize
 * intention and replacing any sheet already open.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.showClaimPrize(
    intent: Intention
) {
    // The intention is cast inside reduce, so a wrong intention type throws there before state
    // changes.
    reduce {
        state.copy(
            bottomSheetState = BottomSheetState.ClaimPrize(
                rewards = (intent as Intention.ShowClaimPrize).rewards
            )
        )
    }
}
