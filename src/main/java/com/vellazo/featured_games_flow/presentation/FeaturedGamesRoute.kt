/*
 * Renders the featured-games flow from FeaturedGamesViewModel state and turns its one-shot side
 * effects into the navigation callbacks passed in by the caller. State flows down: screenSubState
 * picks the main screen, errorDialogState drives an animated dialog, and bottomSheetState picks at
 * most one sheet. Sheet and screen callbacks flow back up as intents or posted side effects, which
 * then return through the side-effect collector to the navigation lambdas. The separate
 * CreateRecreationalGameViewModel is fed a game id while its sheet is open and is reset through a
 * side effect.
 */
package com.vellazo.featured_games_flow.presentation

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import com.vellazo.VerificationProcedure
import com.vellazo.core.designsystem.component.dialog.ApiErrorDialog
import com.vellazo.core.designsystem.component.tournament.ClaimPrizeBottomSheet
import com.vellazo.core.designsystem.haptic.performErrorHaptic
import com.vellazo.create_recreational_game_flow.creator_flow.presentation.CreateRecreationalGameBottomSheet
import com.vellazo.create_recreational_game_flow.creator_flow.state.CreateRecreationalGameViewModel
import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.presentation.components.FundManagementBottomSheet
import com.vellazo.featured_games_flow.presentation.components.PrivateTournamentBottomSheet
import com.vellazo.featured_games_flow.state.FeaturedGamesViewModel
import com.vellazo.featured_games_flow.state.mvi.AuthRequiredIntention
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.ErrorDialogState
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State as FeaturedGamesState
import com.vellazo.logger.model.AnalyticParts
import com.vellazo.matchup.toPrizeBottomSheetData
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import timber.log.Timber

@Composable
internal fun FeaturedGamesRoute(
    addFundsClicked: () -> Unit,
    contestCreated: (tournamentId: String) -> Unit,
    joinTournament: (
        tournamentId: String,
        gameId: String,
        autoJoined: Boolean,
        autoLaunchBuyIn: Boolean,
    ) -> Unit,
    navigateToUserProfile: () -> Unit,
    navigateToVerifyId: (VerificationProcedure, goToAddFunds: Boolean) -> Unit,
    navigateToCollectDemographicInfo: () -> Unit,
    navigateToLogIn: () -> Unit,
    onBackClick: () -> Unit,
    withdrawFundsClicked: () -> Unit,
    viewModel: FeaturedGamesViewModel,
    createMatchupBottomSheetViewModel: CreateRecreationalGameViewModel,
) {
    val view = LocalView.current
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Delegated state, so every new FeaturedGamesState recomposes the whole route, including the
    // bottom-sheet branch below.
    val topLevelScreenState: FeaturedGamesState by viewModel.collectAsState()
    // Written during composition at only two places: false when the sheet state is Closed and true
    // for private-tournament code entry. Other sheet states leave whatever value it last held.
    var showSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded opens the sheet straight to full height, with no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Intercepts system back while this route is composed, so back becomes an intent and the
    // ViewModel decides what it does instead of the back stack popping directly.
    BackHandler {
        viewModel.onIntent(Intention.ReturnToFeaturedGamesScreen)
    }

    // Each side effect is delivered once and mapped to exactly one caller callback or local
    // action.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            SideEffect.PerformErrorHaptic -> view.performErrorHaptic()
            is SideEffect.ExitFlow -> onBackClick()
            is SideEffect.NavigateToTournament -> joinTournament(
                sideEffect.tournamentId,
                sideEffect.gameId.orEmpty(),
                sideEffect.autoJoined,
                sideEffect.autoLaunchBuyIn,
            )
            SideEffect.NavigateToAddFunds -> addFundsClicked()
            SideEffect.NavigateToCollectDemographicInfo -> navigateToCollectDemographicInfo()
            // Both verify-id effects use full KYC verification. Only the goToAddFunds flag
            // differs, which says whether add-funds follows verification.
            SideEffect.NavigateToVerifyId -> navigateToVerifyId(
                VerificationProcedure.FullKYCVerification, /* goToAddFunds = */ false,
            )
            SideEffect.NavigateToVerifyIdThenToAddFunds -> navigateToVerifyId(
                VerificationProcedure.FullKYCVerification, /* goToAddFunds = */ true,
            )

            is SideEffect.RecreationalGameSelected -> contestCreated(sideEffect.id)
            SideEffect.NavigateToUserProfile -> navigateToUserProfile()
            SideEffect.NavigateToWithdrawFunds -> withdrawFundsClicked()
            SideEffect.NavigateToLogin -> navigateToLogIn()
            // Clears the create-game sheet's own ViewModel, which keeps its state apart from the
            // featured-games state.
            SideEffect.ResetCreateRecreationalGameSheet ->
                createMatchupBottomSheetViewModel.resetState()
        }
    }

    // The safe cast inside is needed because during the shrink-out exit animation errorDialogState
    // is no longer Shown. The cast then yields null and the dialog content is dropped while the
    // container animates away.
    AnimatedVisibility(
        visible = topLevelScreenState.errorDialogState is ErrorDialogState.Shown,
        enter = expandIn(),
        exit = shrinkOut(),
    ) {
        (topLevelScreenState.errorDialogState as? ErrorDialogState.Shown)?.apply {
            ApiErrorDialog(title, message, primaryButtonText, onPrimaryButtonClicked)
        }
    }

    // Keyed on screenSubState, so the effect restarts and tracks again whenever a sub-state
    // unequal to the previous one arrives. Game-list states other than FeaturedGames map to null
    // and track nothing.
    LaunchedEffect(topLevelScreenState.screenSubState) {
        when (topLevelScreenState.screenSubState) {
            is GameListScreenState.FeaturedGames ->
                FeaturedGamesAnalytics.loadHome
            is LocationSelectionScreenState ->
                FeaturedGamesAnalytics.loadLocationPicker
            else -> null
        }?.let { analytics ->
            viewModel.onIntent(Intention.TrackAnalytic(analytics))
        }
    }
    // Used as a statement, so any sub-state that is neither a game list nor location selection
    // renders no main screen.
    when (val state = topLevelScreenState.screenSubState) {
        is GameListScreenState -> {
            FeaturedGamesScreen(
                user = topLevelScreenState.user,
                state = state,
                selectedTournamentLocation = topLevelScreenState.selectedTournamentLocation,
                isLocationPickerVisible = topLevelScreenState.isLocationPickerVisible,
                userRewardGroups = topLevelScreenState.userRewardGroups,
                homeFilter = topLevelScreenState.homeFilter,
                postSideEffect = viewModel::postSideEffect,
                onIntent = viewModel::onIntent,
                view = view,
            )
        }

        is LocationSelectionScreenState -> {
            LocationScreen(
                venues = topLevelScreenState.tournamentLocations,
                onIntent = viewModel::onIntent,
                locationPickerImage = state.locationPickerImage,
            )
        }
    }

    // Runs on every recomposition, so the branch for the current sheet state also re-runs
    // side-effect-like calls such as setGameId.
    when (val state = topLevelScreenState.bottomSheetState) {
        is BottomSheetState.Closed -> {
            showSheet = false
        }

        is BottomSheetState.CreateRecreationalGame -> {
            // Hands the selected game id to the create-game ViewModel each time this branch
            // composes, before the sheet reads from that ViewModel.
            createMatchupBottomSheetViewModel.setGameId(state.gameId)
            // Every exit callback sends CloseBottomSheet first and then posts the navigation side
            // effect. That way the sheet state is closed by the time the side-effect collector
            // calls the caller's navigation.
            CreateRecreationalGameBottomSheet(
                onDismissRequest = { viewModel.onIntent(Intention.CloseBottomSheet) },
                onRecGameSelected = { gameId ->
                    viewModel.onIntent(Intention.CloseBottomSheet)
                    viewModel.postSideEffect(SideEffect.RecreationalGameSelected(gameId))
                },
                goToAddFunds = {
                    viewModel.onIntent(Intention.CloseBottomSheet)
                    viewModel.postSideEffect(SideEffect.NavigateToAddFunds)
                },
                startVerification = { _, addFunds ->
                    viewModel.onIntent(Intention.CloseBottomSheet)
                    viewModel.postSideEffect(
                        if (addFunds) SideEffect.NavigateToVerifyIdThenToAddFunds
                        else SideEffect.NavigateToVerifyId
                    )
                },
                navigateToCollectDemographicInfo = {
                    viewModel.onIntent(Intention.CloseBottomSheet)
                    viewModel.postSideEffect(SideEffect.NavigateToCollectDemographicInfo)
                },
                viewModel = createMatchupBottomSheetViewModel,
            )
        }
        is BottomSheetState.AddOrWithdrawFunds -> {
            // Add and withdraw go through AuthRequiredIntention instead of posting navigation
            // directly, so the ViewModel handles them before any navigation side effect is posted.
            FundManagementBottomSheet(
                amount = state.combinedFunds,
                dismissSheet = { viewModel.onIntent(Intention.CloseBottomSheet) },
                addFundsClicked = { viewModel.onIntent(AuthRequiredIntention.AddFundsClicked) },
                withdrawFundsClicked = {
                    viewModel.onIntent(AuthRequiredIntention.WithdrawFundsClicked)
                },
            )
        }

        is BottomSheetState.PrivateTournamentCodeEntry -> {
            // Set just before the sheet is composed so the visibility flag passed in matches this
            // state on the same pass.
            showSheet = true
            PrivateTournamentBottomSheet(
                view,
                state.codeSubmissionState,
                showSheet,
                sheetState,
                viewModel::onIntent,
            )
        }

        is BottomSheetState.ClaimPrize -> {
            // Converts each reward to the design system's sheet data, keeping order and count. An
            // empty list gives an empty sheet list.
            val prizeData = state.rewards.map { it.toPrizeBottomSheetData() }
            // onDismiss marks every shown reward as viewed by id, while onClose only sends
            // DismissClaimPrize, so the two exits send different intents.
            ClaimPrizeBottomSheet(
                rewards = prizeData,
                onClaim = { url, rewardId ->
                    try {
                        // The URL is opened first. ClaimReward is sent only if openUri returns
                        // without throwing. A failure skips the claim, logs the URL and shows a
                        // short toast instead.
                        uriHandler.openUri(url)
                        viewModel.onIntent(Intention.ClaimReward(rewardId))
                    } catch (t: Exception) {
                        Timber.e(t, "Failed to open claim URL: $url")
                        Toast.makeText(
                            context, "Couldn't open the reward link.", Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                onDismiss = {
                    viewModel.onIntent(Intention.MarkRewardsViewed(state.rewards.map { it.rewardId }))
                },
                onClose = { viewModel.onIntent(Intention.DismissClaimPrize) },
                onAnalytic = { analytic: AnalyticParts -> viewModel.onIntent(Intention.TrackAnalytic(analytic)) },
            )
        }
    }
}

/**
 * Treats the receiver as pixels and converts it with the current screen density, for example 300
 * at density 3.0 gives 100.dp. Inside with(Density) the inner call resolves to Density's own Int
 * conversion, not back to this function, and reading LocalDensity is why it must be composable.
 */
@Composable
fun Int.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }
