/*
 * Routes a tap on a featured card's call-to-action. A card with a game opens the recreational-game
 * creation sheet. A card with a tournament goes through the view model's auth-gated flow, either
 * joining a free buy-in or selecting a paid tournament. A card with neither only triggers an error
 * haptic.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.state.mvi.AuthRequiredIntention
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.matchup.FeaturedGameItem

import org.orbitmvi.orbit.syntax.Syntax

internal class OnCardCtaTappedIntent(private val featuredGameCard: FeaturedGameItem, private val viewModel: FeaturedGamesViewModel) {

    suspend fun Syntax<State, SideEffect>.invoke() {
        val game = featuredGameCard.game
        val selectedTournament = featuredGameCard.tournament
        // The game check comes first, so a card carrying both a game and a tournament always opens
        // the game sheet.
        when {
            game != null -> {
                reduce {
                    state.copy(
                        bottomSheetState = BottomSheetState.CreateRecreationalGame(
                            gameRuleId = game.id
                        )
                    )
                }
            }

            selectedTournament != null -> {
                // Free buy-in tournaments skip the buy-in analytic and the pick-up confirmation.
                if (selectedTournament.isFreeBuyIn()) {
                    viewModel.handleAuthRequiredIntention(AuthRequiredIntention.JoinFreeBuyInTournament(selectedTournament))
                } else {

                    // Tracked before the auth check, so it counts taps even if authentication is
                    // not completed.
                    viewModel.trackAnalytic(FeaturedGamesAnalytics.buyInCTAPressed)

                    viewModel.handleAuthRequiredIntention(
                        AuthRequiredIntention.SelectTournament(
                            tournament = selectedTournament,
                            showPickUpConfirmation = true
                        )
                    )
                }
            }

            else -> {
                // handle this case as error
                postSideEffect(SideEffect.PerformErrorHaptic)
            }
        }
    }
}
