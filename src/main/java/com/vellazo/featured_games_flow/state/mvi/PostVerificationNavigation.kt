package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.FeaturedTournament

/**
 * State that remembers where to navigate after verification completes.
 */
data class PostVerificationNavigation(
    val tournament: FeaturedTournament,
    val verificationProcedure: VerificationType,
    val autoLaunchBuyIn: Boolean = false,
    val autoJoin: Boolean = false,
) {
    val sideEffect: SideEffect
        get() = SideEffect.NavigateToTournament(tournament.id, autoJoined = autoJoin, autoLaunchBuyIn = autoLaunchBuyIn)
}
