/*
 * Collects the result flow of a tournament join and turns its outcome into view-model actions. A
 * failure goes to the view model's handleError with the error's localized message, or a fixed
 * fallback text when that is null. A success posts a NavigateToTournament side effect through the
 * intent that built the collector, carrying the tournament id, optional game id and autoJoin flag.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.featured_games_flow.state.mvi.PostVerificationNavigation
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.FeaturedTournament
import kotlinx.coroutines.flow.FlowCollector
import org.orbitmvi.orbit.syntax.Syntax

internal class PendingVerificationCollector(
    private val viewModel: FeaturedGamesViewModel,
    private val intent: Syntax<State, SideEffect>,
    private val tournament: FeaturedTournament,
    private val pendingNavigation: PostVerificationNavigation,
) : FlowCollector<Async<Boolean>> {
    override suspend fun emit(value: Async<Boolean>) {
        // Values that are neither Fail nor Success are ignored, so only those two outcomes act.
        when (value) {
            is Fail -> viewModel.handleError(
                value.error.localizedMessage ?: "Unable to join tournament. Please try again.",
            )
            is Success -> {
                intent.postSideEffect(
                    SideEffect.NavigateToTournament(
                        tournamentId = tournament.id,
                        gameId = tournament.game?.id,
                        autoJoin = pendingNavigation.autoJoin,
                    ),
                )
            }
            else -> {}
        }
    }
}
