/*
 * Handles the Withdraw action for the given user: it closes the bottom sheet, then posts one
 * navigation side effect, to identity verification when full KYC verification is required,
 * otherwise to withdraw funds.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State

import org.orbitmvi.orbit.syntax.Syntax

/**
 * The Withdraw action: close the bottom sheet, then route to the ID-verification step when the
 * user needs full KYC verification, otherwise straight to the withdraw flow.
 */
internal suspend fun Syntax<State, SideEffect>.handleWithdrawFundsClicked(user: LucraUser) {
    // The sheet is closed first, so the state no longer shows it when the navigation side effect
    // is posted.
    reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }
    postSideEffect(
        if (user.isVerificationRequired(VerificationProcedure.FullKYCVerification)) {
            SideEffect.NavigateToVerifyId
        } else {
            SideEffect.NavigateToWithdrawFunds
        },
    )
}
