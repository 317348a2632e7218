/*
 * Turns the Async<Boolean> results of a join-tournament flow into screen state and navigation. A
 * failure is reported through the view model, and a success posts navigation to the tournament;
 * both then clear the joining flag. Any other Async value leaves everything unchanged.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.FeaturedTournament
import kotlinx.coroutines.flow.FlowCollector
import org.orbitmvi.orbit.syntax.Syntax

/**
 * The games snapshot is the one captured when joining started, so each reduce replaces
 * featuredGames with that copy.
 */
internal class JoinTournamentCollector(
    private val model: FeaturedGamesViewModel,
    private val intent: Syntax<State, SideEffect>,
    private val tournament: FeaturedTournament,
    private val games: GameListScreenState.FeaturedGames
) : FlowCollector<Async<Boolean>> {
    override suspend fun emit(value: Async<Boolean>) {
        when (value) {
            is Fail -> {
                // Falls back to a fixed message when the error has no localized message.
                model.handleError(value.error.localizedMessage ?: "Unable to join tournament. Please try again.")
                intent.reduce {
                    state.copy(
                        featuredGames = games.copy(
                            isJoiningTournament = false,
                        ),
                    )
                }
            }

            is Success -> {
                // Navigation is posted before the joining flag is cleared, and the tournament is
                // always flagged as instant-pay.
                intent.postSideEffect(
                    SideEffect.NavigateToTournament(
                        tournamentId = tournament.id,
                        gameId = tournament.game?.id,
                        isInstantPayTournament = true,
                    )
                )
                intent.reduce {
                    state.copy(
                        featuredGames = games.copy(
                            isJoiningTournament = false
                        ),
                    )
                }
            }

            else -> {}
        }
    }
}
