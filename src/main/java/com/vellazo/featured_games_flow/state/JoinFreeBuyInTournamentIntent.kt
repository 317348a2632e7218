/*
 * Joins a free buy-in tournament for the signed-in user. It marks the featured games as joining,
 * then either sends the user to demographic collection or starts the join request. The join
 * results are streamed into JoinTournamentCollector, which handles the outcome.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.PostVerificationNavigation
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.VerificationType
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import com.vellazo.matchup.FeaturedTournament
import org.orbitmvi.orbit.syntax.Syntax

internal class JoinFreeBuyInTournamentIntent(
    private val authedUser: LucraUser,
    private val model: FeaturedGamesViewModel,
    private val tournament: FeaturedTournament,
) {
    suspend operator fun invoke(intent: Syntax<State, SideEffect>) {
        // Does nothing when the current state holds no featured games.
        val games = intent.state.getFeaturedGamesState() ?: return
        // Set before the demographic check, so on the demographic path the flag stays true when
        // this returns.
        intent.reduce { state.copy(featuredGames = games.copy(isJoiningTournament = true)) }
        if (authedUser.requiresDemographicCollection(
                demographicConfig = model.demographicConfig
            )
        ) {
            // Resume joining once the demographic info has been collected
            model.pendingNavigationAfterVerification = PostVerificationNavigation(
                tournamentData = tournament,
                verificationType = VerificationType.DemographicOnly,
                isFreeBuyIn = true
            )
            // The stored pending navigation must be set before this side effect so the join can
            // resume afterwards.
            intent.postSideEffect(SideEffect.NavigateToCollectDemographicInfo)
            return
        }
        // Collection suspends until the flow completes.
        model.tournamentRepository.joinTournament(
            geocomplyContext = tournament.geocomplyContext,
            tournamentId = tournament.id
        ).collect(
            JoinTournamentCollector(
                model = model,
                intent = intent,
                tournament = tournament,
                games = games
            )
        )
    }
}
