/*
 * Routes a withdraw tap: the bottom sheet is closed first, then the user goes to ID verification
 * if full KYC is still required, or straight to withdrawal otherwise.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State

import org.orbitmvi.orbit.syntax.Syntax

private suspend fun Syntax<State, SideEffect>.handleWithdrawFundsClicked(user: LucraUser) {
    reduce {
        state.copy(
            bottomSheetState = BottomSheetState.Closed
        )
    }
    // Users who still need full KYC never reach the withdraw screen from here.
    if (user.isVerificationRequired(VerificationProcedure.FullKYCVerification)) {
        postSideEffect(SideEffect.NavigateToVerifyId)
    } else {
        postSideEffect(SideEffect.NavigateToWithdrawFunds)
    }
}
