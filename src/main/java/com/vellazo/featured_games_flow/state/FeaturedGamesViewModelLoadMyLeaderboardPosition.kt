/*
 * Writes the signed-in user's leaderboard standing into the matching tournament card of the
 * current featured games state. It walks every row and item and rebuilds only the cards whose
 * tournament id matches, then stores the result through a single reduce.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.data.forge.HomeMyLeaderboard
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.featuredGamesState
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.FeaturedTournament

import org.orbitmvi.orbit.syntax.Syntax

/**
 * Updates only the [FeaturedTournament.FeaturedTournamentParticipant] on the specific tournament card
 * identified by [tournamentId], leaving all other cards and fields untouched.
 */
internal suspend fun Syntax<State, SideEffect>.loadMyLeaderboardPosition(
    tournamentId: String,
    authedUser: LucraUser,
    leaderboard: HomeMyLeaderboard,
) {
    // With no featured games state the function returns before reduce, so nothing changes.
    val current = state.featuredGamesState ?: return

    // Every row is copied even when none of its items match, and a tournament id found in several
    // rows updates each of those cards.
    val updatedRows = current.featuredGameRows.map { row ->
        val updatedItems = row.items.map { item ->
            val tournament = item.tournament ?: return@map item
            // Game cards and other tournaments keep the same item instance.
            if (tournament.id != tournamentId) return@map item
            // The id and username come from the existing participant or, if there is none, from
            // authedUser. Place, score and rewardValue always come from the leaderboard. With no
            // prior participant, avatarUrl is null and isUserTied is false.
            item.copy(
                tournament = tournament.copy(
                    userAsParticipant = FeaturedTournament.FeaturedTournamentParticipant(
                        id = tournament.userAsParticipant?.id ?: authedUser.idString,
                        username = tournament.userAsParticipant?.username ?: authedUser.username,
                        place = leaderboard.place,
                        avatarUrl = tournament.userAsParticipant?.avatarUrl,
                        score = leaderboard.score,
                        isUserTied = tournament.userAsParticipant?.isUserTied ?: false,
                        rewardValue = leaderboard.rewardValue,
                    )
                )
            )
        }
        row.copy(items = updatedItems)
    }

    val updated = current.copy(featuredGameRows = updatedRows)
    // Both screen fields get the same instance, so they stay in step.
    reduce { state.copy(gameListScreenState = updated, screenSubState = updated) }
}
