/*
 * Turns a tournament choice into a NavigateToTournament side effect and never changes state.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import com.vellazo.matchup.FeaturedTournament
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.selectTournament(tournament: FeaturedTournament, autoLaunchBuyIn: Boolean) {
    // The side effect is posted only while the featured games state is present; otherwise the call
    // does nothing.
    state.getFeaturedGamesState()?.let {
        // gameId is null when the tournament has no game, and autoLaunchBuyIn passes through
        // unchanged.
        postSideEffect(
            SideEffect.NavigateToTournament(
                tournamentId = tournament.id,
                gameId = tournament.game?.id,
                autoLaunchBuyIn = autoLaunchBuyIn
            )
        )
    }
}
