/*
 * Turns a card into a no-argument loader that asks, through the intent callback, for the user's
 * leaderboard position in the card's tournament.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.matchup.FeaturedGameItem

/**
 * Leaderboard-position load closure handed to the Big-card renderer —
 * dispatches [Intention.LoadMyLeaderboardPosition] for the card's tournament
 * id, if it has one.
 */
@Suppress("TrailingCommaOnCallSite")
internal class LoadLeaderboardPositionAction(
    private val item: FeaturedGameItem,
    private val onIntent: (Intention) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // If the card has no tournament, or the tournament's id is null, nothing is sent.
        item.tournament?.id?.let { tournamentId ->
            onIntent(Intention.LoadMyLeaderboardPosition(tournamentId))
        }
    }
}
