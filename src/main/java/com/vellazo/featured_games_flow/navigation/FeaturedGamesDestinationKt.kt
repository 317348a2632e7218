/*
 * Registers the featured games screen in a navigation graph and sets up its dependencies. The
 * screen is bound to the destination's route template with an optional string locationId argument.
 * When the destination is shown, it reads the SDK dependencies from the composition, builds a
 * featured games view model and a recreational game creation view model from them, and passes both
 * to FeaturedGamesRoute inside LucraTheme. It forwards the caller's navigation callbacks to that
 * route.
 */
@file:JvmName("FeaturedGamesDestinationKt")

package com.vellazo.featured_games_flow.navigation

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.vellazo.VerificationProcedure
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.create_recreational_game_flow.creator_flow.state.CreateRecreationalGameViewModel
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.featured_games_flow.presentation.FeaturedGamesRoute
import com.vellazo.featured_games_flow.state.FeaturedGamesViewModel

fun NavGraphBuilder.addCreateGamesContestGraph(
    onBackClick: () -> Unit,
    navigateToContestDetail: ( String ) -> Unit,
    navigateToVerifyId: ( verificationProcedure: VerificationProcedure, navigateShortAnswer: Boolean ) -> Unit,
    navigateToAddFunds: () -> Unit,
    navigateToTournament: (levelType: String, locationId: String, isBonusCash: Boolean, isFreeToPlayGame: Boolean) -> Unit,
    navigateToWithdrawFunds: () -> Unit,
    navigateToUserProfile: () -> Unit,
    navigateToCollectDemographicInfo: () -> Unit,
    navigateToLogIn: () -> Unit,
) {
    // The argument is nullable with a null default, so routes built by createRoute without a
    // locationId still match this template.
    composable(route = FeaturedGamesDestination.route, arguments = listOf(
        navArgument(FeaturedGamesDestination.locationIdArg) {
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }
    )) {
        // This is read inside the destination's content, so it resolves from whatever provider
        // encloses the navigation host.
        val sdkDependencies = LocalSdkDependencies.current
        // viewModel() keeps instances in the current view model store owner, so both view models
        // survive recomposition and are not rebuilt on each frame.
        val viewModel: FeaturedGamesViewModel = viewModel(
            factory = FeaturedGamesViewModel.Factory(sdkDependencies)
        )

        val createMatchupViewModel: CreateRecreationalGameViewModel = viewModel(
            factory = CreateRecreationalGameViewModel.Factory(sdkDependencies)
        )

        LucraTheme {
            // Arguments are passed by position in an order that differs from this function's
            // parameters, so any reordering must match FeaturedGamesRoute's signature.
            FeaturedGamesRoute(
                navigateToAddFunds,
                navigateToContestDetail,
                navigateToTournament,
                navigateToUserProfile,
                navigateToVerifyId,
                navigateToCollectDemographicInfo,
                navigateToLogIn,
                onBackClick,
                navigateToWithdrawFunds,
                viewModel,
                createMatchupViewModel
            )
        }
    }
}
