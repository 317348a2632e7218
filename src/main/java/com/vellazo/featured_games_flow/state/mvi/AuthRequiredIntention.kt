/*
 * Defines a closed set of intentions, each also an Intention, that carry a tournament, a game id
 * or nothing, so an exhaustive when over AuthRequiredIntention must cover every case listed here.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.FeaturedTournament

sealed interface AuthRequiredIntention: Intention {
    data class JoinFreeBuyInTournament(
        val tournament: FeaturedTournament
    ): AuthRequiredIntention

    data class SelectTournament(
        val tournament: FeaturedTournament,
        val autoLaunchBuyIn: Boolean
    ): AuthRequiredIntention

    data class RecreationalGameSelected(
        val gameId: String
    ): AuthRequiredIntention

    /**
     * The cases with no payload are data objects, so every use is the same instance and compares
     * equal.
     */
    data object OpenCodeEntryBottomSheet: AuthRequiredIntention

    data object OpenAddOrWithdrawFundsBottomSheet: AuthRequiredIntention
    data object AddFundsClicked: AuthRequiredIntention
    data object WithdrawFundsClicked: AuthRequiredIntention
}
