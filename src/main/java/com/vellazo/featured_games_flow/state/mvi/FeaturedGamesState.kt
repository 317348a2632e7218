/*
 * Builds the call-to-action and description text for a featured game card. A game gets fixed or
 * item-supplied text. A tournament gets text chosen from its visibility, its start and finish
 * state, its reward type and whether the user is present. Any other item falls back to a generic
 * label and has no description.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.common.wholeDollarOrRoundTwoDecimalString
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.MatchupVisibilityLevel
import com.vellazo.matchup.TournamentMatchupType.RewardType
import com.vellazo.matchup.TournamentState

internal fun FeaturedGameItem.getFeaturedGameCardCtaText(): String {
    val tournament = this.tournament
    // Branch order matters: a private viewable tournament reads Enter Join Code even when it has
    // not started or has finished.
    return when {
        this.isGame() -> "Create Matchup"
        tournament != null -> when {
            tournament.visibilityLevel is MatchupVisibilityLevel.PrivateViewable -> "Enter Join Code"
            tournament.isNotStarted() -> "Reserve Your Spot"
            tournament.isFinished() -> "Tournament Has Ended"
            else -> "Join Tournament"
        }
        else -> "See Details"
    }
}

internal fun FeaturedGameItem.getFeaturedGameCardDescriptionText(): String? {
    val tournament = this.tournament
    return when {
        this.isGame() -> this.description
        tournament != null -> {
            val rewardString = when (tournament.rewardType) {
                RewardType.POOL_TOURNAMENT_CASH_FIXED_REWARD ->
                    "Total Payout: ${tournament.poolNetAmount.wholeDollarOrRoundTwoDecimalString()}"
                RewardType.POOL_TOURNAMENT_CASH_PERCENTAGE_REWARD -> {
                    // A percentage pool shows its net amount only when the first place prize is at
                    // least 25.00; for example, 24.99 gives Cash Payout.
                    val hasFirstPlacePrize = tournament.firstPlacePrize >= 25.00

                    if (hasFirstPlacePrize) { "Total Payout: ${tournament.poolNetAmount.wholeDollarOrRoundTwoDecimalString()}" } else { "Cash Payout" }
                }
                else -> "Win Rewards"
            }

            val tournamentStateString = when {
                tournament.tournamentState() is TournamentState.NotJoinedMaxParticipants -> "Tournament is Full"
                tournament.isUserPresent -> if (tournament.isNotStarted()) "Spot Reserved" else if (tournament.isStartedAndNotEnded()) "In Progress" else "Round Finished"
                else -> tournament.buyInEntryText
            }
            "$rewardString  •  $tournamentStateString"
        }
        else -> null
    }
}
