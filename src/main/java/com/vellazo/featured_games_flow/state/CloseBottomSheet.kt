/*
 * Orbit reducer that replaces whatever bottom sheet is showing with the Closed state, leaving all
 * other State fields unchanged.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.closeBottomSheet() = reduce {
    state.copy(bottomSheetState = BottomSheetState.Closed)
}
