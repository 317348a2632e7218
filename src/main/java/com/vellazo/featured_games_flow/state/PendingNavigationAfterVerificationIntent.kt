/*
 * Returns an Orbit intent that resumes a navigation held back until the user completed
 * verification. It acts only when the state holds featured-games screen state. The verification
 * type decides whether to navigate straight to the tournament or to join it first and let
 * PendingVerificationCollector navigate on success. Whenever screen state is present, the stored
 * pending navigation is then cleared and loading turned off.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure
import com.vellazo.featured_games_flow.state.mvi.PostVerificationNavigation
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.VerificationType
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import org.orbitmvi.orbit.syntax.Syntax

internal fun FeaturedGamesViewModel.pendingNavigationAfterVerificationIntent(
    authedUser: LucraUser,
    pendingNavigation: PostVerificationNavigation,
): suspend Syntax<State, SideEffect>.() -> Unit = {
    state.getFeaturedGamesState()?.let { featuredGamesState ->
        // Don't proceed if verification is still required
        when (pendingNavigation.verificationProcedure) {
            VerificationType.FullKYC -> {
                // Navigation is posted only once FullKYCVerification is no longer required;
                // otherwise nothing is posted, yet the pending entry is still cleared below.
                if (!authedUser.isVerificationRequired(VerificationProcedure.FullKYCVerification)) {
                    val tournament = pendingNavigation.tournament
                    postSideEffect(
                        SideEffect.NavigateToTournament(
                            tournamentId = tournament.id,
                            gameId = tournament.game?.id,
                            autoJoin = pendingNavigation.autoJoin,
                            autoLaunchBuyIn = pendingNavigation.autoLaunchBuyIn,
                        ),
                    )
                }
            }
            VerificationType.DemographicOnly -> {
                // Only when demographicConfig no longer calls for demographic collection is the
                // tournament joined, using its geocomply context.
                if (!authedUser.requiresDemographicCollection(demographicConfig)) {
                    val tournament = pendingNavigation.tournament
                    val resultFlow = tournamentRepository.joinTournament(
                        geocomplyContext = tournament.geocomplyContext,
                        tournamentId = tournament.id,
                    )
                    // collect suspends this intent until the join flow completes, so the reduce
                    // below runs only after the join result has been handled.
                    resultFlow.collect(
                        PendingVerificationCollector(
                            viewModel = this@pendingNavigationAfterVerificationIntent,
                            intent = this,
                            tournament = tournament,
                            pendingNavigation = pendingNavigation,
                        ),
                    )
                }
            }
        }
        reduce {
            this@pendingNavigationAfterVerificationIntent.pendingNavigationAfterVerification = null
            state.copy(screenSubState = featuredGamesState.copy(isLoading = false))
        }
    }
}
