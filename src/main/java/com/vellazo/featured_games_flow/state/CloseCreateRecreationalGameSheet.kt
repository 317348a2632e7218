/*
 * Closes the bottom sheet and, only when the create-recreational-game sheet was open, first posts
 * a side effect telling observers to reset it.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.closeCreateRecreationalGameSheet() {
    // The check must run before reduce, because afterwards the sheet state is always Closed and no
    // reset would be sent.
    if (state.bottomSheetState is BottomSheetState.CreateRecreationalGame) {
        postSideEffect(SideEffect.ResetCreateRecreationalGameSheet)
    }
    reduce {
        state.copy(bottomSheetState = BottomSheetState.Closed)
    }
}
