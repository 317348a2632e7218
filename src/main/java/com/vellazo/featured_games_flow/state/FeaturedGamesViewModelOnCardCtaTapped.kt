/*
 * Sends a featured card's call-to-action tap down one of three paths. A game card updates the
 * bottom sheet state directly. A tournament card hands an intention to
 * FeaturedGamesViewModel.handleAuthRequiredIntention. Any other card posts an error-haptic side
 * effect.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.state.mvi.AuthRequiredIntention
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.FeaturedGameItem

import org.orbitmvi.orbit.syntax.Syntax

/**
 * A game card opens the create-recreational-game sheet. A tournament card joins a free buy-in
 * tournament directly, otherwise tracks the buy-in tap and selects the tournament for real money.
 * A card with neither triggers an error haptic.
 */
internal suspend fun Syntax<State, SideEffect>.onCardCtaTapped(
    model: FeaturedGamesViewModel,
    featuredGameCard: FeaturedGameItem,
) {
    // A game wins over a tournament, so a card that has both opens the game sheet.
    featuredGameCard.game?.let { game ->
        reduce {
            state.copy(bottomSheetState = BottomSheetState.CreateRecreationalGame(game.id))
        }
        // The return stops the tournament branch from running as well.
        return
    }

    val tournament = featuredGameCard.tournament
    // The only case left is a card with neither game nor tournament.
    if (tournament == null) {
        postSideEffect(SideEffect.PerformErrorHaptic)
        return
    }
    if (tournament.isFreeBuyIn) {
        // Free tournaments skip the buy-in analytic.
        model.handleAuthRequiredIntention(
            AuthRequiredIntention.JoinFreeBuyInTournament(
                tournament = tournament
            )
        )
    } else {
        // The analytic is tracked before the intention is handed off, and only on the paid path.
        model.trackAnalytic(FeaturedGamesAnalytics.buyInCTAPressed)
        model.handleAuthRequiredIntention(
            AuthRequiredIntention.SelectTournament(
                preGame = tournament,
                forRealMoney = true
            )
        )
    }
}
