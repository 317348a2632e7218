/*
 * Drives the featured games home screen through an Orbit container: on start it resolves the user,
 * loads tournament locations, picks one and loads the feed. UI events enter through onIntent,
 * which routes them to intents that either reduce State or post SideEffects for navigation.
 * Actions that need sign-in go through handleAuthRequiredIntention, which parks them while the
 * user is signed out and replays them on a later OnResume. Two feeds exist: the legacy contest
 * feed, and, when the home filter is enabled for an authed user, the Forge home built from a
 * parsed home page plus a paginated tournaments rail. The mutable fields lastHomePage,
 * lastDispatchedSearch, tournamentsReloadJob and leaderboardRequested tie rail reloads, search,
 * pagination and leaderboard requests together, and a rail reload does nothing until loadHome has
 * parsed a home page once.
 */
package com.vellazo.featured_games_flow.state

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.vellazo.DemographicUserProperties
import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure
import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.common.firstCompletion
import com.vellazo.data.location.TournamentLocationProvider
import com.vellazo.data.repository.ConfigurationRepository
import com.vellazo.data.repository.UserRepository
import com.vellazo.data.repository.contest_repository.ContestRepository
import com.vellazo.data.repository.feature_flag.FeatureFlagRepository
import com.vellazo.data.repository.feature_flag.impl.Gate
import com.vellazo.data.repository.featured_page.FeaturedPageRepository
import com.vellazo.data.repository.featured_page.HomeTournamentsPage
import com.vellazo.data.repository.tournament_repository.TournamentRepository
import com.vellazo.di.SdkDependencies
import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.data.forge.MappedHomePage
import com.vellazo.featured_games_flow.data.forge.ParsedTournamentsPage
import com.vellazo.featured_games_flow.data.forge.parseHome
import com.vellazo.featured_games_flow.data.forge.parseHomeTournaments
import com.vellazo.featured_games_flow.data.forge.parseMyLeaderboard
import com.vellazo.featured_games_flow.data.forge.parseReminders
import com.vellazo.featured_games_flow.state.mvi.AuthRequiredIntention
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.ErrorDialogState
import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.LocationResolution
import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.PostVerificationNavigation
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.TournamentQueryParams
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.featured_games_flow.state.mvi.featuredGamesState
import com.vellazo.featured_games_flow.state.mvi.isFeaturedScrollRow
import com.vellazo.logger.LucraLogger
import com.vellazo.logger.model.AnalyticParts
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.FeaturedTournament
import com.vellazo.matchup.MatchupVisibilityLevel
import com.vellazo.matchup.ReminderItem
import com.vellazo.matchup.TournamentLocation

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.annotation.OrbitExperimental
import org.orbitmvi.orbit.viewmodel.container

import timber.log.Timber

/**
 * ViewModel hosting the screen's Orbit container; Factory in the companion fills every constructor
 * argument from SdkDependencies and the creation extras' SavedStateHandle.
 */
@OptIn(OrbitExperimental::class)
class FeaturedGamesViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val contestRepository: ContestRepository,
    private val featuredPageRepository: FeaturedPageRepository,
    private val tournamentRepository: TournamentRepository,
    private val userRepository: UserRepository,
    private val configurationRepository: ConfigurationRepository,
    private val tournamentLocationProvider: TournamentLocationProvider,
    private val featureFlagRepository: FeatureFlagRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val logger: LucraLogger
) : ViewModel(), ContainerHost<State, SideEffect> {

    /**
     * Side effect to post on resume once the authed user no longer needs full KYC verification;
     * checkPendingNavigationAfterVerification clears it only when it is actually posted.
     */
    private var pendingNavigationAfterVerification: PostVerificationNavigation? = null

    /**
     * Auth-required action that arrived while signed out; checkOnResume replays it once the user
     * is authed and clears it before running it, so it runs at most once.
     */
    private var pendingIntentionAfterAuth: AuthRequiredIntention? = null

    /**
     * Passed to requiresDemographicCollection when KYC is deferred until withdrawal; it stays at
     * its default-constructed value here.
     */
    private var demographicConfig = DemographicUserProperties()
    /**
     * Last successfully parsed Forge home page; reloadTournaments returns early while this is
     * null, and loadHome sets it only after a parse succeeds.
     */
    private var lastHomePage: MappedHomePage? = null
    // The running rail reload; a newer reload cancels it.
    private var tournamentsReloadJob: Job? = null

    // Tournament ids whose leaderboard position was already requested. Cleared on every home load,
    // and an id is released again when its request fails, so it can be retried.
    private val leaderboardRequested = ConcurrentHashMap.newKeySet<String>()

    /**
     * Container start-up block: the user, locations and initial feed are loaded in that order,
     * because location resolution and the feed query both depend on the user state and the
     * selected location.
     */
    override val container: Container<State, SideEffect> = container(State()) {
        val navArgLocationId = savedStateHandle.get<String>("locationId")
        // A navigation argument takes precedence over the id the location provider reports as
        // client-provided.
        val clientProvidedLocationId = navArgLocationId ?: tournamentLocationProvider.clientProvidedLocationId

        // The repository calls below run on the injected IO dispatcher; reduce inside still
        // updates the container state.
        withContext(ioDispatcher) {
            val unauthedAccessEnabled =
                configurationRepository.latestConfiguration.value?.unauthedAccessEnabled ?: false
            // Suspends until the first usable user emission, so the feed query below already knows
            // whether the user is authed.
            val user = subscribeToUserAndGetFirst(unauthedAccessEnabled)
            // A failed location query becomes an empty list, which resolveSelectedLocation turns
            // into Unresolved.
            val locations = loadLocations().orEmpty()
            val resolution = resolveSelectedLocation(
                locations,
                clientProvidedLocationId,
                tournamentLocationProvider.cachedLocationId,
            )
            val homeFilterEnabled = featureFlagRepository.checkGate(Gate.HOME_FILTERS_ENABLED)
            // User and location are set in one reduce so loadFeatureGameItems, launched next,
            // reads both; State derives the selected location from the resolution.
            reduce {
                state.copy(
                    user = user, locationResolution = resolution, tournamentLocations = locations,
                    homeFilter = state.homeFilter.copy(enabled = homeFilterEnabled),
                )
            }
            // No location could be resolved: the picker is shown instead of loading games.
            if (resolution is LocationResolution.Unresolved && locations.isNotEmpty()) {
                reduce { state.copy(screenSubState = LocationSelectionScreenState(user, state.locationPickerImage)) }
            } else {
                loadFeatureGameItems()
            }
        }

        // Checked after the IO block, against the state that block just reduced.
        if (state.user is UserState.Authed) {
            fetchUserRewards()
        }
    }

    /**
     * Trimmed search text last sent to a rail reload; it starts empty, so committing blank text
     * before any search reloads nothing.
     */
    private var lastDispatchedSearch = ""

    // Committing the search that is already applied reloads nothing; any other search reloads the rail.
    private fun commitSearch(rawSearch: String) {
        // Trimming makes "nba " and "nba" the same search, so trailing spaces never trigger a
        // reload.
        val search = rawSearch.trim()
        if (search == lastDispatchedSearch) {
            // A still-running reload owns the refreshing spinner; otherwise clear it.
            if (tournamentsReloadJob?.isActive != true) setRailRefreshing(false)
        } else {
            lastDispatchedSearch = search
            // Recorded before the reload starts, so committing the same text again while it runs
            // is treated as a duplicate.
            reloadTournaments()
        }
    }

    // Lights/clears the rail refresh spinner.
    private fun setRailRefreshing(refreshing: Boolean) = intent {
        reduce { state.copy(screenSubState = state.featuredGamesState?.copy(isRefreshingTournamentRail = refreshing) ?: state.screenSubState) }
    }

    // A location the client asked for wins; otherwise the cached selection, or the only location there is.
    private fun resolveSelectedLocation(
        tournamentLocations: List<TournamentLocation>,
        clientProvidedLocationId: String?,
        cachedLocationId: String?,
    ): LocationResolution {
        // Example: with locations A and B, client id B gives ClientProvided(B); an unknown client
        // id with cached id A gives Resolved(A); with neither matching, a single location C gives
        // Resolved(C), and two unmatched locations give Unresolved.
        val providedLocation = tournamentLocations.firstOrNull { it.id == clientProvidedLocationId }
        if (providedLocation != null) {
            return LocationResolution.ClientProvided(providedLocation)
        }
        val lastSelectedLocation = tournamentLocations.firstOrNull { it.id == cachedLocationId }
            ?: tournamentLocations.singleOrNull()
        return lastSelectedLocation?.let { LocationResolution.Resolved(it) } ?: LocationResolution.Unresolved
    }

    /**
     * Central dispatcher for UI intentions; branches wrapped in intent run analytics and the
     * action in one intent, in that order, while the others call helpers that launch their own
     * intents.
     */
    internal fun onIntent(intent: Intention) {
        when (intent) {
            is AuthRequiredIntention -> handleAuthRequiredIntention(intent)
            Intention.ShowPickLocationScreen -> intent {
                trackAnalytic(FeaturedGamesAnalytics.locationPickerPressed)
                openLocationPicker()
            }
            is Intention.ReminderDismissed -> intent {
                trackAnalytic(FeaturedGamesAnalytics.reminderCardDismissPressed)
                dismissReminder(intent.reminderItem)
            }
            is Intention.LocationSelected -> intent {
                trackAnalytic(FeaturedGamesAnalytics.locationPickerSelectPressed)
                updateLocation(intent.tournamentLocation)
            }
            // Full reload: the legacy path replaces the screen with Loading first, unlike
            // PullToRefresh.
            Intention.ReloadFeaturedGames -> {
                loadFeatureGameItems()
            }
            Intention.CloseBottomSheet -> intent {
                reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }
            }
            Intention.ReturnToFeaturedGamesScreen -> returnToFeaturedGamesScreen()
            is Intention.SubmitPrivateTournamentCode -> intent {
                trackAnalytic(FeaturedGamesAnalytics.privateCodeSubmitPressed)
                submitCode(intent.code)
            }
            Intention.ClearCodeEntryError -> clearError()
            Intention.OnResume -> checkOnResume()
            // Refreshes without clearing the rows; the state is read from stateFlow directly
            // because this branch runs outside an intent.
            Intention.PullToRefresh -> {
                silentReloadFeaturedGames()
                // Rewards are re-fetched only for an authed user, as on start-up and in the
                // default resume path.
                if (container.stateFlow.value.user is UserState.Authed) fetchUserRewards()
            }
            Intention.CarouselPeekAnimationShown -> markCarouselPeekAnimationShown()
            is Intention.TrackAnalytic -> intent { trackAnalytic(intent.fromParts) }
            Intention.NavigateToUserProfile -> intent {
                trackAnalytic(FeaturedGamesAnalytics.profilePressed)
                postSideEffect(SideEffect.NavigateToUserProfile)
            }
            Intention.HideErrorDialog -> intent {
                reduce { state.copy(errorDialogState = ErrorDialogState.Hidden) }
            }
            is Intention.CardTapped -> onCardTapped(
                featuredGameCard = intent.featuredGameItem,
                tappedCardType = intent.tappedCardType,
            )
            is Intention.CardCtaTapped -> onCardCtaTapped(intent.featuredGameItem)
            is Intention.ShowClaimPrize -> intent {
                reduce { state.copy(bottomSheetState = BottomSheetState.ClaimPrize(intent.rewards)) }
            }
            is Intention.ClaimReward -> {
                // Launched in viewModelScope rather than the container; the result is awaited and
                // discarded, so state is not changed here.
                viewModelScope.launch {
                    tournamentRepository.markRewardClaimed(intent.rewardId).firstCompletion()
                }
            }
            is Intention.MarkRewardsViewed -> viewModelScope.launch {
                // Same pattern as ClaimReward: fire the request, ignore the result, leave state
                // untouched.
                tournamentRepository.markRewardsViewed(intent.rewardIds).firstCompletion()
            }
            Intention.DismissClaimPrize -> intent {
                reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }
            }
            // Infinite scroll: pull the next page of the tournaments rail.
            Intention.LoadMoreTournaments -> loadMoreTournaments()
            is Intention.LoadMyLeaderboardPosition -> loadMyLeaderboardPosition(intent.tournamentId)
            is Intention.FilterIntention -> handleFilterIntention(intent)
        }
    }

    /**
     * The filter is reduced first, so commitSearch and reloadTournaments read the updated applied
     * query params.
     */
    private fun handleFilterIntention(filterIntention: Intention.FilterIntention) = intent {
        reduce { state.copy(homeFilter = state.homeFilter.updatedWith(filterIntention)) }
        // A committed search goes through the duplicate check in commitSearch; every other filter
        // change always reloads the rail.
        when (filterIntention) {
            is Intention.FilterIntention.SearchCommitted -> commitSearch(filterIntention.text)
            else -> reloadTournaments()
        }
    }

    private fun handleAuthRequiredIntention(intention: AuthRequiredIntention) = intent {

        // Read inside the intent, so it reflects the latest reduced user, including updates from
        // the user flow.
        val userState = state.user

        // Not signed in — remember the intention and send the user to log in
        if (userState !is UserState.Authed) {
            // Only the most recent parked intention is kept; a second one while signed out
            // replaces the first.
            pendingIntentionAfterAuth = intention
            postSideEffect(SideEffect.NavigateToLogin)
            return@intent
        }

        // The authed user is passed on so the funds and join handlers need not read state again.
        executeAuthRequiredIntention(intention, userState.user)
    }

    /**
     * Plain function, not an intent: each branch launches its own intent or calls a helper that
     * does, so it can be called from handleAuthRequiredIntention and from checkOnResume alike.
     */
    private fun executeAuthRequiredIntention(
        intention: AuthRequiredIntention,
        authedUser: LucraUser,
    ) {
        when (intention) {
            is AuthRequiredIntention.SelectTournament -> {
                // autoLaunchBuyIn is forwarded unchanged to the tournament navigation side effect.
                selectTournament(intention.tournament, intention.autoLaunchBuyIn)
            }
            is AuthRequiredIntention.JoinFreeBuyInTournament -> {
                // Only public tournaments are joined directly; any other one is opened with its buy-in launched.
                if (intention.tournament.visibilityLevel != MatchupVisibilityLevel.Public) {
                    selectTournament(intention.tournament, autoLaunchBuyIn = true)
                } else {
                    joinFreeBuyInTournament(intention.tournament, authedUser)
                }
            }
            is AuthRequiredIntention.RecreationalGameSelected -> intent {
                reduce { state.copy(bottomSheetState = BottomSheetState.CreateRecreationalGame(intention.gameId)) }
            }
            // The authed user is stored in the bottom sheet state for the sheet to show.
            AuthRequiredIntention.OpenAddOrWithdrawFundsBottomSheet -> openFundsBottomSheet(authedUser)
            // Both funds handlers close the sheet before choosing a navigation target.
            AuthRequiredIntention.AddFundsClicked -> handleAddFundsClicked(authedUser)
            AuthRequiredIntention.WithdrawFundsClicked -> handleWithdrawFundsClicked(authedUser)
            // Opens the private tournament code entry sheet.
            AuthRequiredIntention.OpenCodeEntryBottomSheet -> intent {
                trackAnalytic(FeaturedGamesAnalytics.privateKeyPressed)
                reduce { state.copy(bottomSheetState = BottomSheetState.PrivateTournamentCodeEntry()) }
            }
        }
    }

    /**
     * Lets callers outside an intent, such as the login error dialog callback, post a side effect;
     * it returns the Job of the launched intent.
     */
    internal fun postSideEffect(sideEffect: SideEffect): Job = intent {
        postSideEffect(sideEffect)
    }

    /**
     * Waits for the join request's first completion before posting navigation, so the tournament
     * screen opens only after the join call has finished.
     */
    private fun joinFreeBuyInTournament(
        tournament: FeaturedTournament,
        authedUser: LucraUser
    ) = intent {
        tournamentRepository.joinTournament(tournament.id, authedUser.id).firstCompletion()
        postSideEffect(SideEffect.NavigateToTournament(tournament.id))
    }

    private fun selectTournament(
        tournament: FeaturedTournament,
        autoLaunchBuyIn: Boolean
    ) = intent {
        // Every tournament selection becomes a single navigation side effect carrying the
        // tournament id.
        postSideEffect(SideEffect.NavigateToTournament(tournament.id, autoLaunchBuyIn = autoLaunchBuyIn))
    }

    /**
     * Acts only while the code entry sheet is open; resetting to NotSubmitted clears any error flag left
     * by a failed submission.
     */
    private fun clearError() = intent {
        val enterCodeSheet = state.bottomSheetState as? BottomSheetState.PrivateTournamentCodeEntry ?: return@intent
        reduce {
            state.copy(
                bottomSheetState = enterCodeSheet.copy(
                    codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.NotSubmitted
                )
            )
        }
    }

    /**
     * Exactly one of three paths runs per resume, in priority order; while a verification
     * navigation is pending and KYC is still required, each resume stops at step 1, so the parked
     * intention and the silent refresh wait.
     */
    private fun checkOnResume() = intent {

        val authedState = state.user as? UserState.Authed
        val authedUser = authedState?.user
        val pendingNav = pendingNavigationAfterVerification
        val pendingIntention = pendingIntentionAfterAuth

        // 1) Pending verification navigation
        if (authedUser != null && pendingNav != null) {
            // Run as a sub-intent so the check happens within this resume intent rather than as a
            // separate queued one.
            subIntent {
                checkPendingNavigationAfterVerification(authedUser, pendingNav)
            }
            return@intent
        }

        // 2) Pending deferred intention
        if (authedUser != null && pendingIntention != null) {
            // Cleared before executing so a later resume cannot replay the same intention.
            pendingIntentionAfterAuth = null
            executeAuthRequiredIntention(pendingIntention, authedUser)
            return@intent
        }

        // 3) Default: silent refresh
        subIntent {
            silentReloadFeaturedGames()
        }

        // Rewards are refreshed only on the default path and only for an authed user.
        if (authedUser != null) fetchUserRewards()
    }

    private fun checkPendingNavigationAfterVerification(
        authedUser: LucraUser,
        pendingNav: PostVerificationNavigation
    ) = intent {
        // Still needing full KYC keeps the pending navigation stored for the next resume.
        if (authedUser.isVerificationRequired(VerificationProcedure.FullKYCVerification)) return@intent
        pendingNavigationAfterVerification = null
        postSideEffect(pendingNav.sideEffect)
    }

    /**
     * Needs the code entry sheet to be open; the sheet captured here is the base for both the
     * Submitting and the error states.
     */
    private fun submitCode(code: String) = intent {
        val enterCodeSheet = state.bottomSheetState as? BottomSheetState.PrivateTournamentCodeEntry ?: return@intent
        reduce {
            state.copy(
                bottomSheetState = enterCodeSheet.copy(
                    codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Submitting
                )
            )
        }
        // Collects every emission: Success closes the sheet and navigates to the found
        // tournament's id, Fail restores the captured sheet as Idle with isError set, and other
        // results such as loading are ignored.
        tournamentRepository.tournamentByCode(code).collect { result ->
            when (result) {
                is Success -> {
                    reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }
                    postSideEffect(SideEffect.NavigateToTournament(result().id))
                }
                is Fail -> reduce {
                    state.copy(
                        bottomSheetState = enterCodeSheet.copy(
                            codeSubmissionState = BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Failed
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    private fun returnToFeaturedGamesScreen() = intent {
        // gameListScreenState holds the last loaded feed separately from screenSubState, so this
        // restores it after another sub-state replaced the visible one.
        reduce { state.copy(screenSubState = state.gameListScreenState) }
    }

    private fun openFundsBottomSheet(authedUser: LucraUser) = intent {
        reduce { state.copy(bottomSheetState = BottomSheetState.AddOrWithdrawFunds(authedUser.privateInfo?.combinedFunds ?: 0.0)) }
    }

    /**
     * The sheet is closed before the navigation target is chosen, whatever that target turns out
     * to be.
     */
    private fun handleAddFundsClicked(user: LucraUser) = intent {
        reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }

        // A missing configuration counts as not deferring KYC.
        val deferKyc = configurationRepository.latestConfiguration.value?.deferKycUntilWithdrawal ?: false

        // With KYC deferred, only demographics are collected before adding funds; otherwise full KYC is required
        val navigation =
            if (deferKyc && user.requiresDemographicCollection(demographicConfig)) {
                SideEffect.NavigateToCollectDemographicInfo
            } else if (!deferKyc && user.isVerificationRequired(VerificationProcedure.FullKYCVerification)) {
                SideEffect.NavigateToVerifyIdThenToAddFunds
            } else {
                SideEffect.NavigateToAddFunds
            }
        postSideEffect(navigation)
    }

    /**
     * Withdrawal always demands full KYC, regardless of the deferral setting used for adding
     * funds.
     */
    private fun handleWithdrawFundsClicked(user: LucraUser) = intent {
        reduce { state.copy(bottomSheetState = BottomSheetState.Closed) }
        postSideEffect(
            if (user.isVerificationRequired(VerificationProcedure.FullKYCVerification)) {
                SideEffect.NavigateToVerifyId
            } else {
                SideEffect.NavigateToWithdrawFunds
            }
        )
    }

    private fun dismissReminder(reminderItem: ReminderItem) = intent {
        // Recorded globally so loadReminders filters this reminder out of later loads too.
        DismissedReminders.dismiss(reminderItem)
        val current = state.featuredGamesState ?: return@intent
        // The list minus operator removes the first element equal to the reminder.
        val updated = current.copy(
            reminderItems = current.reminderItems - reminderItem,
            dismissedReminderItems = current.dismissedReminderItems + reminderItem,
        )
        // Both state fields are updated so the visible screen and the stored feed stay in sync.
        reduce { state.copy(gameListScreenState = updated, screenSubState = updated) }
    }

    /**
     * Suspends until the user flow yields a first usable state; later emissions keep updating
     * state through updateTopLevelUserState for as long as the collection runs.
     */
    private suspend fun subscribeToUserAndGetFirst(
        unauthedAccessEnabled: Boolean,
    ): UserState {

        // With unauthed access off, subscription waits for a logged-in state first.
        if (!unauthedAccessEnabled) {
            /** Wait for the logged-in state before subscribing */
            userRepository.waitForLoggedInStateAndGetId()
        }

        val initialUserDeferred = CompletableDeferred<UserState>()
        // Shared with the collector below; once false, authed emissions update state instead of
        // completing the deferred.
        var isFirstEmission = true

        // With unauthed access on, a null user completes the start-up as UnAuthed, or, once
        // started, signs the state out; with it off, a login error dialog is shown instead.
        suspend fun handleUnAuthedFlow() {
            if (unauthedAccessEnabled) {
                isFirstEmission = false
                if (!initialUserDeferred.complete(UserState.UnAuthed)) {
                    intent { reduce { state.copy(user = UserState.UnAuthed) } }
                }
            } else {
                // The dialog's button plays an error haptic, hides the dialog and navigates to
                // login, in that order.
                handleError(
                    message = "Can't find the user. Are you logged in?",
                    primaryButtonText = "Log In",
                    onPrimaryButtonClicked = {
                        postSideEffect(SideEffect.PerformErrorHaptic)
                        onIntent(Intention.HideErrorDialog)
                        postSideEffect(SideEffect.NavigateToLogin)
                    }
                )
            }
        }

        // Launched as its own intent so collection keeps running after this function returns with
        // the first user.
        intent {
            // Orbit runs this block only while the container has subscribers, restarting
            // collection when a new subscription begins.
            repeatOnSubscription {
                userRepository.user.collect { user ->
                    if (user == null) {
                        handleUnAuthedFlow()
                    } else if (isFirstEmission) {
                        isFirstEmission = false
                        // Completing the deferred resumes the await below with the authed state.
                        initialUserDeferred.complete(UserState.Authed(user))
                    } else {
                        updateTopLevelUserState(user)
                    }
                }
            }
        }

        // The caller, the start-up block, suspends here until the deferred is completed.
        return initialUserDeferred.await()
    }

    /**
     * Updates the authed user held in state.
     */
    private fun updateTopLevelUserState(user: LucraUser) = intent {
        reduce { state.copy(user = UserState.Authed(user)) }
    }

    private fun openLocationPicker() = intent {
        reduce { state.copy(screenSubState = LocationSelectionScreenState(state.user, state.locationPickerImage)) }
    }

    private fun updateLocation(newLocation: TournamentLocation) = intent {
        // The location picker sheet is closed in the same reduce that stores the new location.
        tournamentLocationProvider.setLastUserSavedLocationId(newLocation.id)
        reduce { state.copy(locationResolution = LocationResolution.Resolved(newLocation), bottomSheetState = BottomSheetState.Closed) }
        // Reloads with a Loading state so the feed matches the new location.
        loadFeatureGameItems()
    }

    /**
     * Defaults give an "Error" title and an "Ok" button that only hides the dialog.
     */
    private fun handleError(
        message: String?,
        title: String? = "Error",
        primaryButtonText: String = "Ok",
        onPrimaryButtonClicked: () -> Unit = {
            onIntent(Intention.HideErrorDialog)
        }
    ) = intent {
        reduce {
            state.copy(
                errorDialogState = ErrorDialogState.Shown(
                    title = title ?: "Error",
                    message = message.orEmpty(),
                    primaryButtonText = primaryButtonText,
                    onPrimaryButtonClicked = onPrimaryButtonClicked,
                )
            )
        }
    }

    /**
     * Loads game content for the featured games screen.
     */
    private fun loadFeatureGameItems() = intent {
        // With the home filter enabled for an authed user, load the Forge home instead.
        val filter = state.homeFilter
        if (filter.enabled && state.user is UserState.Authed) { loadHome(silent = false); return@intent }
        // The legacy path replaces the visible content with Loading while the query runs.
        reduce { state.copy(screenSubState = GameListScreenState.Loading) }

        val selectedTournamentLocation = state.selectedTournamentLocation
        // Each Success stores the rows in both gameListScreenState and screenSubState, which
        // returnToFeaturedGamesScreen relies on; a Fail shows the error dialog with the error's
        // message.
        contestRepository.queryFeaturedGamesItems(
            locationId = selectedTournamentLocation?.id,
            isAuthed = state.user is UserState.Authed,
        ).collect { result ->
            when (result) {
                is Success -> {
                    val featured = GameListScreenState.FeaturedGames(state.user, featuredGameRows = result())
                    reduce { state.copy(gameListScreenState = featured, screenSubState = featured) }
                }
                is Fail -> handleError(result.error.message)
                else -> Unit
            }
        }
    }

    /**
     * Runs in viewModelScope and enters the container only to reduce the result; a failure is only
     * logged and leaves existing groups untouched.
     */
    private fun fetchUserRewards() {
        viewModelScope.launch {
            val result = tournamentRepository.getUserRewards(filterExpired = true).firstCompletion()
            if (result is Success) {
                // Group rewards by matchup, newest first, and keep the first 5 groups.
                val fallback = Instant.now()
                // Example: r1 (matchup m1, t=10), r2 (m2, t=20) and r3 (m1, no date, so now) sort
                // to r3, r2, r1; groupBy keeps first-seen key order, giving m1:[r3, r1] then
                // m2:[r2].
                val grouped = result()
                    .sortedByDescending { it.createdAt ?: fallback }
                    .groupBy { it.matchupId }
                    .values
                    .take(5)
                    .map { it.toList() }
                intent { reduce { state.copy(userRewardGroups = grouped) } }
            } else if (result is Fail) {
                Timber.e(result.error, "Failed to fetch user rewards")
            }
        }
    }

    private fun silentReloadFeaturedGames() = intent {
        // Home filter in effect → refresh the Forge home; else fall back to the legacy feed.
        val filter = state.homeFilter
        if (filter.enabled && state.user is UserState.Authed) { loadHome(silent = true); return@intent }
        // Needs an already loaded legacy feed; with none on screen nothing is refreshed.
        val screenState = state.featuredGamesState ?: return@intent

        // Only the visible state shows the spinner; gameListScreenState stays as it was until the
        // query succeeds.
        reduce { state.copy(screenSubState = screenState.copy(reloadingFeaturedGames = true)) }

        contestRepository.queryFeaturedGamesItems(
            locationId = state.selectedTournamentLocation?.id,
            isAuthed = state.user is UserState.Authed,
        ).collect { result ->
            when (result) {
                is Success -> {
                    // Built from the state captured before the query, with the fresh rows
                    // replacing the old ones.
                    val updated = screenState.copy(featuredGameRows = result(), reloadingFeaturedGames = false)
                    reduce { state.copy(gameListScreenState = updated, screenSubState = updated) }
                }
                is Fail -> reduce { state.copy(screenSubState = screenState.copy(reloadingFeaturedGames = false)) }
                else -> Unit
            }
        }
    }

    /** Loads the Forge home and maps it into the featured rows, then loads the reminders. */
    private fun loadHome(silent: Boolean) = intent {
        // A fresh page lets each leaderboard position be requested again.
        leaderboardRequested.clear()
        // Captured before loading so the old rows can feed preserveJoinedLeaderboardData and serve
        // as the base for the new state.
        val curr = state.featuredGamesState
        when {
            // A silent refresh over existing content shows the spinner; a silent one with nothing
            // loaded changes nothing; a non-silent one shows Loading.
            silent && curr != null -> reduce { state.copy(screenSubState = curr.copy(reloadingFeaturedGames = true)) }
            !silent -> reduce { state.copy(screenSubState = GameListScreenState.Loading) }
        }
        val locationId: String? = state.selectedTournamentLocation?.id
        val params = state.homeFilter.appliedQueryParams
        withContext(ioDispatcher) {
            // A failed fetch and a failed parse both end up as a null home page.
            val homeJson = Async.asSuccess(featuredPageRepository.getHomeJson(locationId).firstCompletion())?.invoke()
            val homePage = homeJson?.let { json -> runCatching { parseHome(json) }.getOrNull() }
            if (homePage == null) {
                // Only the spinner is cleared and the old rows stay visible; with no earlier
                // content nothing is reduced here.
                curr?.let { reduce { state.copy(screenSubState = it.copy(reloadingFeaturedGames = false)) } }
                return@withContext
            }
            // Stored only after a successful parse, which is what lets reloadTournaments run
            // later.
            lastHomePage = homePage
            // Always the first page, offset 0, with the filter that is currently applied.
            val railPage = fetchTournaments(locationId, params, 0)
            val rail = railPage?.let { parsedPage(it) }
            // A failed rail fetch or parse gives no rail items, so the rows come from the shelves
            // alone.
            val railItems = rail?.items.orEmpty().preserveJoinedLeaderboardData(curr?.featuredGameRows.orEmpty())
            // Built on the previous state so fields such as reminders carry over.
            val featured = (curr ?: GameListScreenState.FeaturedGames(state.user)).copy(
                featuredGameRows = buildRows(homePage, railItems),
                nextTournamentsOffset = railPage?.let { nextOffsetWith(it, rail) },
                reloadingFeaturedGames = false,
            )
            val filter = state.homeFilter.copy(availableGames = homePage.availableGames, tenantCustomFields = homePage.tenantCustomFields)
            reduce { state.copy(gameListScreenState = featured, screenSubState = featured, homeFilter = filter) }
        }

        // Runs after the home has been reduced, because loadReminders needs a loaded feed to
        // attach reminders to.
        loadReminders()
    }

    /** Loads the Forge reminders for the authed user and drops the ones already dismissed. */
    private fun loadReminders() = intent {
        // Reminders are fetched only for an authed user.
        if (state.user !is UserState.Authed) return@intent
        val result = featuredPageRepository.getHomeRemindersJson().firstCompletion()
        // A failed fetch returns early, leaving any reminders already shown in place.
        val remindersJson = Async.asSuccess(result)?.invoke() ?: return@intent
        // A parse failure is logged and treated as no reminders.
        val parsed = runCatching { parseReminders(remindersJson) }
            .onFailure { Timber.e(it, "Failed to parse Forge /user/home/reminders") }
            .getOrDefault(emptyList())
        val reminders = parsed.filterNot { DismissedReminders.wasDismissed(it) }
        // Read after the fetch, so the reminders attach to the latest loaded feed.
        val cur = state.featuredGamesState ?: return@intent
        val shell = cur.copy(reminderItems = reminders)
        reduce { state.copy(gameListScreenState = shell, screenSubState = shell) }
    }

    /** Re-fetches the first page of the tournaments rail for the current filter and rebuilds the rows. */
    private fun reloadTournaments() {
        val homePage = lastHomePage ?: return
        // Cancelling the previous job keeps an older reload from landing after a newer one.
        tournamentsReloadJob?.cancel()
        tournamentsReloadJob = viewModelScope.launch {
            // Read from stateFlow directly because this coroutine runs outside an intent.
            val current = container.stateFlow.value
            val locationId = current.selectedTournamentLocation?.id
            val params = current.homeFilter.appliedQueryParams
            // Launches its own intent, so the spinner is set asynchronously relative to the fetch
            // below.
            setRailRefreshing(true)
            val railPage = fetchTournaments(locationId, params, 0)
            val rail = railPage?.let { parsedPage(it) }
            // The result is applied inside an intent so it is merged into the newest state, not
            // the snapshot taken above.
            intent {
                // Drop the result if the filter changed while it was loading.
                if (params != state.homeFilter.appliedQueryParams) return@intent
                val featured = state.featuredGamesState ?: return@intent
                // Participant data from the rows currently on screen is carried into the fresh
                // rail items.
                val railItems = rail?.items.orEmpty().preserveJoinedLeaderboardData(featured.featuredGameRows)
                val updated = featured.copy(
                    featuredGameRows = buildRows(homePage, railItems),
                    nextTournamentsOffset = railPage?.let { nextOffsetWith(it, rail) },
                )
                reduce {
                    state.copy(gameListScreenState = updated, screenSubState = updated.copy(isRefreshingTournamentRail = false))
                }
            }
        }
    }

    /** Fetches the next page of the tournaments rail and appends it to the featured scroll rows.
     *  A page fetched under a filter that has since changed, or a failed page, only clears the
     *  loading-more flag. */
    private fun loadMoreTournaments() = intent {
        // Needs a loaded feed and a next offset; a null offset means the last page has already
        // been reached.
        val curr = state.featuredGamesState ?: return@intent
        val offset = curr.nextTournamentsOffset ?: return@intent
        // Guards against a second page request while one is in flight, such as from repeated
        // scroll triggers.
        if (curr.isLoadingMoreTournaments) return@intent
        // The loading flag is set on the visible state only, not on gameListScreenState.
        reduce { state.copy(screenSubState = curr.copy(isLoadingMoreTournaments = true)) }
        val locationId = state.selectedTournamentLocation?.id
        val filter = state.homeFilter.appliedQueryParams
        // Requests up to the default 25 items starting at the stored offset, with the filter
        // captured before the request.
        val page = fetchTournaments(locationId, filter, offset)
        val parsed = page?.let { parsedPage(it) }
        // Re-read after the fetch, since state may have changed while it was in progress.
        val latest = state.featuredGamesState ?: return@intent
        if (filter != state.homeFilter.appliedQueryParams) {
            reduce { state.copy(screenSubState = latest.copy(isLoadingMoreTournaments = false)) }
            return@intent
        }
        if (parsed == null) {
            reduce { state.copy(screenSubState = latest.copy(isLoadingMoreTournaments = false)) }
            return@intent
        }
        // Private-hidden tournaments are dropped before appending, matching buildRows.
        val newItems = parsed.items.filterNot {
            it.tournament?.visibilityLevel == MatchupVisibilityLevel.PrivateHidden
        }
        // New items are appended only to rows that isFeaturedScrollRow accepts; every other row is
        // kept as is.
        val updatedRows = latest.featuredGameRows.map { row ->
            if (row.isFeaturedScrollRow()) row.copy(items = row.items + newItems) else row
        }
        val updated = latest.copy(
            featuredGameRows = updatedRows,
            nextTournamentsOffset = page?.let { nextOffsetWith(it, parsed) },
            isLoadingMoreTournaments = false,
        )
        reduce { state.copy(gameListScreenState = updated, screenSubState = updated) }
    }

    // Requests the signed-in user's leaderboard position for a tournament once.
    private fun loadMyLeaderboardPosition(tournamentId: String) {
        // Read from stateFlow because this runs outside an intent; signed-out users request
        // nothing.
        val authedUser = (container.stateFlow.value.user as? UserState.Authed)?.user ?: return
        // The set's add returns false for an id already requested, so a tournament is fetched once
        // per home load.
        if (!leaderboardRequested.add(tournamentId)) return
        viewModelScope.launch {
            val result = featuredPageRepository.getMyLeaderboardPositionJson(tournamentId).firstCompletion()
            val json = Async.asSuccess(result)?.invoke()
            if (json == null) {
                // Releasing the id on a failed fetch lets a later intention retry it.
                leaderboardRequested.remove(tournamentId)
                return@launch
            }
            // A parse failure is logged and keeps the id marked, so it is not requested again
            // until the next home load.
            val leaderboard = runCatching { parseMyLeaderboard(json) }
                .onFailure { Timber.e(it, "Failed to parse Forge /leaderboard/me") }
                .getOrNull() ?: return@launch
            intent {
                val featured = state.featuredGamesState ?: return@intent
                // Built from the parsed leaderboard and the authed user captured before the
                // request.
                val participant = leaderboard.toParticipant(authedUser)
                // Every row is scanned, so the tournament is updated wherever it appears, in the
                // rail and the shelves alike.
                val updatedRows = featured.featuredGameRows.map { row ->
                    row.copy(
                        items = row.items.map { item ->
                            val tournament = item.tournament
                            if (tournament != null && tournament.id == tournamentId) {
                                item.copy(tournament = tournament.copy(userAsParticipant = participant))
                            } else {
                                item
                            }
                        }
                    )
                }
                val updated = featured.copy(featuredGameRows = updatedRows)
                reduce { state.copy(gameListScreenState = updated, screenSubState = updated) }
            }
        }
    }

    /** Fetches one page of home tournaments for the given filter; `null` on failure. */
    private suspend fun fetchTournaments(
        locationId: String?,
        filter: TournamentQueryParams,
        offset: Int,
        limit: Int = 25,
    ): HomeTournamentsPage? {
        // The applied filter's fields map one-to-one onto the request; limit and offset control
        // paging.
        val result = featuredPageRepository.getHomeTournaments(
            locationId = locationId,
            titleSearch = filter.titleSearch,
            gameId = filter.gameId,
            buyInType = filter.buyInType,
            prizeType = filter.prizeType,
            tagIds = filter.tagIds,
            limit = limit,
            offset = offset,
        ).firstCompletion()
        // A Fail or any other non-success result becomes null, which callers treat as no page.
        return Async.asSuccess(result)?.invoke()
    }

    /** Parses one tournaments page; a parse failure is logged and yields `null`. */
    private fun parsedPage(page: HomeTournamentsPage): ParsedTournamentsPage? =
        runCatching { parseHomeTournaments(page.itemsJson) }
            .onFailure { Timber.e(it, "Failed to parse Forge /user/home/tournaments") }
            .getOrNull()

    /** The next pagination offset: the parsed pagination's if present, else the page's own. */
    private fun nextOffsetWith(page: HomeTournamentsPage, parsed: ParsedTournamentsPage?): Int? =
        parsed?.pagination?.nextOffset ?: page.nextOffset

    /** True when no item carries a tournament that isn't private-hidden. */
    private fun List<FeaturedGameItem>.hasNoVisibleTournament(): Boolean =
        none { it.tournament != null && it.tournament?.visibilityLevel != MatchupVisibilityLevel.PrivateHidden }

    /**
     * Builds the home rows: the tournaments rail as its own row plus the home shelves, with
     * private-hidden tournaments and empty rows dropped, sorted by row order.
     */
    private fun buildRows(
        page: MappedHomePage,
        railItems: List<FeaturedGameItem>,
    ): List<FeaturedGameRow> {
        // Private-hidden tournaments never reach the rail; items without a tournament are kept.
        val visibleRail = railItems.filterNot { it.tournament?.visibilityLevel == MatchupVisibilityLevel.PrivateHidden }
        // An empty rail produces no rail row at all rather than an empty one.
        val railRow = visibleRail.takeIf { it.isNotEmpty() }?.let {
            // Missing home texts fall back to the default title and an empty description.
            FeaturedGameRow(RAIL_ROW_ORDER, page.railTitle ?: DEFAULT_RAIL_TITLE, page.railDescription ?: "", it)
        }
        // Shelves get the same private-hidden filtering, and shelves left empty are dropped.
        val shelves = page.shelfRows.map { s ->
            s.copy(
                items = s.items.filterNot { it.tournament?.visibilityLevel == MatchupVisibilityLevel.PrivateHidden },
            )
        }.filter { it.items.isNotEmpty() }
        // Example: shelves with orders 0 and 2 plus the rail at -1 sort to rail, 0, 2; sortedBy is
        // stable, so equal orders keep list order.
        return (listOfNotNull(railRow) + shelves).sortedBy { it.rowOrder }
    }

    /** Load the tournament locations from server. */
    private suspend fun loadLocations(): List<TournamentLocation>? {
        val locations = tournamentRepository.queryTournamentLocations().firstCompletion()
        // Any non-success result yields null, which the start-up block turns into an empty list.
        return if (locations is Success) locations() else null
    }

    private fun markCarouselPeekAnimationShown() = intent {
        // Clears the flag so the peek animation is not played again.
        val featured = state.featuredGamesState?.copy(shouldShowCarouselPeekAnimation = false) ?: return@intent
        reduce { state.copy(gameListScreenState = featured, screenSubState = featured) }
    }

    /**
     * Runs as a sub-intent inside the calling intent, so the analytic is logged before the action
     * that follows it.
     */
    private suspend fun trackAnalytic(analyticParts: AnalyticParts) = subIntent {
        logger.logAnalytic(analyticParts)
    }

    /**
     * Games go through the auth check, tournaments navigate directly without one, and an item with
     * neither only plays an error haptic.
     */
    private fun onCardTapped(
        featuredGameCard: FeaturedGameItem,
        tappedCardType: AnalyticParts
    ) = intent {

        trackAnalytic(tappedCardType)
        val game = featuredGameCard.game
        if (game != null) {
            handleAuthRequiredIntention(AuthRequiredIntention.RecreationalGameSelected(game.id))
            return@intent
        }
        val tournament = featuredGameCard.tournament
        if (tournament == null) {
            postSideEffect(SideEffect.PerformErrorHaptic)
            return@intent
        }
        postSideEffect(SideEffect.NavigateToTournament(tournament.id))
    }

    /** Per-card CTA: routes onto the existing game, join and tournament handlers. */
    private fun onCardCtaTapped(featuredGameCard: FeaturedGameItem) = intent {
        val game = featuredGameCard.game
        val tournament = featuredGameCard.tournament
        when {
            game != null -> handleAuthRequiredIntention(AuthRequiredIntention.RecreationalGameSelected(game.id))
            tournament == null -> postSideEffect(SideEffect.PerformErrorHaptic)
            tournament.visibilityLevel is MatchupVisibilityLevel.PrivateViewable ->
                handleAuthRequiredIntention(AuthRequiredIntention.OpenCodeEntryBottomSheet)
            tournament.buyInAmount == 0.0 ->
                handleAuthRequiredIntention(AuthRequiredIntention.JoinFreeBuyInTournament(tournament))
            else -> handleAuthRequiredIntention(AuthRequiredIntention.SelectTournament(tournament, autoLaunchBuyIn = true))
        }
    }

    /**
     * Keeps the user's participant data from the existing rows for tournaments the user is in
     * whose fresh copy came back without it.
     */
    fun List<FeaturedGameItem>.preserveJoinedLeaderboardData(
        existingRows: List<FeaturedGameRow>,
    ): List<FeaturedGameItem> {
        // Only existing items whose tournament has the user present and a participant contribute;
        // for a duplicate tournament id, toMap keeps the last one.
        val existingParticipantsByTournamentId = existingRows.asSequence()
            .flatMap { it.items.asSequence() }
            .mapNotNull { item ->
                val tournament = item.tournament ?: return@mapNotNull null
                val participant = tournament.userAsParticipant ?: return@mapNotNull null
                if (!tournament.isUserPresent) return@mapNotNull null
                tournament.id to participant
            }
            .toMap()
        // With nothing to carry over, the list is returned as it is.
        if (existingParticipantsByTournamentId.isEmpty()) {
            return this
        }
        return map { item ->
            val tournament = item.tournament ?: return@map item
            // Example: fresh item T1 with isUserPresent true and no participant, while the old
            // rows held participant P for T1, becomes T1 with P; items whose participant is
            // already set are left alone.
            if (tournament.isUserPresent && tournament.userAsParticipant == null) {
                val existingParticipant = existingParticipantsByTournamentId[tournament.id] ?: return@map item
                item.copy(tournament = tournament.copy(userAsParticipant = existingParticipant))
            } else {
                item
            }
        }
    }

    /**
     * Constants and the factory for this ViewModel.
     */
    companion object {
        /**
         * -1 sorts the rail row before shelves with non-negative row orders.
         */
        private const val RAIL_ROW_ORDER = -1
        private const val DEFAULT_RAIL_TITLE = "Featured Tournaments"

        /**
         * Builds the ViewModel from SdkDependencies, taking the SavedStateHandle from the creation
         * extras so the locationId navigation argument is readable.
         */
        fun Factory(deps: SdkDependencies): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                FeaturedGamesViewModel(
                    createSavedStateHandle(),
                    deps.contestRepository,
                    deps.featuredPageRepository,
                    deps.tournamentRepository,
                    deps.userRepository,
                    deps.configurationRepository,
                    deps.tournamentLocationProvider,
                    deps.featureFlagRepository,
                    deps.ioDispatcher,
                    deps.lucraLogger
                )
            }
        }
    }
}
