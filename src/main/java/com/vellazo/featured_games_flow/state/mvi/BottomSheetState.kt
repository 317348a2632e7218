/*
 * Models the bottom sheet as one sealed value, so only one sheet state exists at a time and Closed
 * stands for none; each open case carries just the data its sheet needs.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.UserReward

sealed interface BottomSheetState {
    data object Closed: BottomSheetState
    data class CreateRecreationalGame(
        val gameId: String
    ): BottomSheetState

    data class AddOrWithdrawFunds(
        val combinedFunds: Double,
    ): BottomSheetState

    data class ClaimPrize(
        val rewards: List<UserReward>
    ): BottomSheetState

    /**
     * Building this case with no argument starts it at NotSubmitted.
     */
    data class PrivateTournamentCodeEntry(
        val codeSubmissionState: CodeSubmissionState = CodeSubmissionState.NotSubmitted
    ): BottomSheetState {
        sealed interface CodeSubmissionState {
            data object NotSubmitted: CodeSubmissionState
            data object Submitting: CodeSubmissionState
            data object Success: CodeSubmissionState
            data object Failed: CodeSubmissionState
        }
    }
}
