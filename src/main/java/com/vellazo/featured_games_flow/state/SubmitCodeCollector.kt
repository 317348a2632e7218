/*
 * Handles the result of looking up a private tournament by code and drives the code-entry bottom
 * sheet through success or failure. A found tournament shows the success state, then closes the
 * sheet and posts navigation to it; a null result or a failure plays an error haptic and marks the
 * submission failed.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.TournamentMatchupType

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

import org.orbitmvi.orbit.syntax.Syntax

import timber.log.Timber

/**
 * bottomSheetState is the sheet as it was at construction; every update copies it, so changes made
 * to the sheet since then are overwritten.
 */
internal class SubmitCodeCollector(
    private val intent: Syntax<State, SideEffect>,
    private val bottomSheetState: BottomSheetState.PrivateTournamentCodeEntry,
) : FlowCollector<Async<TournamentMatchupType?>> {

    override suspend fun emit(response: Async<TournamentMatchupType?>) {
        when (response) {
            is Success -> {
                val tournament = response()
                // A successful call can still carry no tournament, which is handled like a
                // failure.
                if (tournament != null) {
                    intent.reduce {
                        state.copy(
                            bottomSheetState = bottomSheetState.copy(
                                codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Success,
                            ),
                        )
                    }
                    // Keeps the success state on screen for one second before the sheet closes.
                    delay(1000)
                    // The sheet is closed before navigation is posted, so the state no longer
                    // shows it when the tournament screen is requested.
                    intent.reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }
                    intent.postSideEffect(
                        SideEffect.NavigateToTournament(
                            tournamentId = tournament.id,
                        ),
                    )
                } else {
                    intent.postSideEffect(SideEffect.PerformErrorHaptic)
                    intent.reduce {
                        state.copy(
                            bottomSheetState = bottomSheetState.copy(
                                codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Failed,
                            ),
                        )
                    }
                    Timber.e("tournamentByCode returned null tournament")
                }
            }
            is Fail -> {
                intent.postSideEffect(SideEffect.PerformErrorHaptic)
                intent.reduce {
                    state.copy(
                        bottomSheetState = bottomSheetState.copy(
                            codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Failed,
                        ),
                    )
                }
                Timber.e(response.error, "Unable to find tournament code")
            }
        }
    }
}
