/*
 * Opens the add-or-withdraw funds bottom sheet for the authenticated user, seeding it with that
 * user's combined funds as the current balance.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.openFundsBottomSheet(
    authedUser: LucraUser
) {
    reduce {
        // If privateInfo is null or combinedFunds is null, the sheet shows a balance of 0.0 rather
        // than failing.
        state.copy(
            bottomSheetState = BottomSheetState.AddOrWithdrawFunds(
                currentBalance = authedUser.privateInfo?.combinedFunds ?: 0.0
            )
        )
    }
}
