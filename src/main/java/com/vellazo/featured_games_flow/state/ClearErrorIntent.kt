/*
 * Builds an Orbit intent that resets the private tournament code entry sheet's submission state to
 * NotSubmitted. When any other bottom sheet, or none, is showing, the state is left untouched.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal val clearErrorIntent: suspend Syntax<State, SideEffect>.() -> Unit = {
    (state.bottomSheetState as? BottomSheetState.PrivateTournamentCodeEntry)?.let {
        reduce {
            state.copy(
                bottomSheetState = it.copy(
                    codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.NotSubmitted,
                ),
            )
        }
    }
}
