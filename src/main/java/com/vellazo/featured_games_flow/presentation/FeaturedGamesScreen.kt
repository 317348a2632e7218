/*
 * Renders the featured games home screen from a state object and turns user actions into
 * intentions or side effects, holding no business state of its own. Filter, search and game data
 * arrive as parameters, and every change goes back out through onIntent or postSideEffect. The
 * feed is collected again each time the screen reaches RESUMED, and filters are reset when the
 * screen is disposed for good rather than by a configuration change. The body branches on
 * GameListScreenState: a loading skeleton, an empty card with a reload action, or the loaded feed
 * with optional filter feedback and a join overlay. The filter bottom sheet is composed outside
 * the pull-to-refresh container and only while filters are active.
 */
package com.vellazo.featured_games_flow.presentation

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.vellazo.common.findActivity
import com.vellazo.core.designsystem.component.PermissionActionContents
import com.vellazo.core.designsystem.component.PermissionActions
import com.vellazo.core.designsystem.theme.LocalSafePadding
import com.vellazo.core.designsystem.theme.OlympusColorPalette
import com.vellazo.core.designsystem.theme.backgroundDimColor
import com.vellazo.featured_games_flow.analytic.FeaturedGamesAnalytics
import com.vellazo.featured_games_flow.presentation.components.NoGamesAvailableCard
import com.vellazo.featured_games_flow.presentation.components.TopNavigationBar
import com.vellazo.featured_games_flow.presentation.components.filter.ActiveFilterChipsRow
import com.vellazo.featured_games_flow.presentation.components.filter.FilterBottomSheet
import com.vellazo.featured_games_flow.presentation.components.filter.FilterNoResultsCard
import com.vellazo.featured_games_flow.presentation.components.filter.TournamentSearchBar
import com.vellazo.featured_games_flow.state.mvi.AuthRequiredIntention
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.HomeFilterState
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.matchup.TournamentLocation
import com.vellazo.matchup.UserReward

/**
 * Stateless screen: it only reads its parameters, and the caller owns state and reacts to the
 * callbacks; view is passed straight through to FeaturedGamesLoadedScreen.
 */
@Composable
fun FeaturedGamesScreen(
   user: UserState,
   state: GameListScreenState,
   selectedTournamentLocation: TournamentLocation?,
   isLocationPickerVisible: Boolean,
   userRewardGroups: List<List<UserReward>>,
   homeFilter: HomeFilterState,
   postSideEffect: (SideEffect) -> Unit,
   onIntent: (Intention) -> Unit,
   view: View
) {
   // Local UI flag that drives the location permission prompt; it is remembered per composition,
   // so it does not outlive the screen.
   var showLocationPermission by remember { mutableStateOf(false) }
   // Holds an action to run once location permission is granted; onPermitted runs it and then
   // swaps in a no-op, so a later grant cannot repeat it.
   var afterLocationPermitted: () -> Unit by remember { mutableStateOf({}) }

   // Filter UI needs both the feature flag and a signed-in user; this one value gates the search
   // bar, chips, no-results card, rail skeleton and bottom sheet, so a guest sees none of them
   // even when filters are enabled.
   val filtersActive = homeFilter.enabled && user is com.vellazo.featured_games_flow.state.mvi.UserState.Authed

   val configuration = LocalConfiguration.current
   val screenWidthDp = configuration.screenWidthDp.dp
   // Cards take 90% of the screen width, e.g. a 400dp wide screen gives 360dp cards; the same
   // width is used by the loading skeleton and the rail shimmer.
   val cardWidth = screenWidthDp * .9f

   val lifecycleOwner = LocalLifecycleOwner.current
   // repeatOnLifecycle restarts the block on every resume and cancels it on pause, so the feed is
   // requested again each time the user returns to this screen, not only on first composition.
   LaunchedEffect(lifecycleOwner) {
       lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
           onIntent(Intention.OnResume)
       }
   }

   val context = LocalContext.current
   val activity = context.findActivity()
   // Keyed on Unit, so it is set up once and onDispose runs only when the screen leaves
   // composition.
   DisposableEffect(Unit) {
       onDispose {
           // Filters survive configuration changes but are reset when the screen really leaves
           if (activity?.isChangingConfigurations != true) {
               // findActivity can yield null; the != true check then treats it as a real exit, so
               // filters are reset.
               onIntent(Intention.FilterIntention.ResetFilters)
           }
       }
   }

   // The location prompt is shown only while showLocationPermission is true; both dismissal and a
   // grant clear the flag.
   PermissionActions(
      showActionContents = showLocationPermission,
      contents = PermissionActionContents.Location,
      onDismissRequest = {
         showLocationPermission = false
      },
      onPermitted = {
         showLocationPermission = false
         afterLocationPermitted()
         afterLocationPermitted = { }
      }
   )

   val safePadding = LocalSafePadding.current

   //local reloading flag for when reloading after pull to refresh action
   val isReloading =
      state is GameListScreenState.FeaturedGames && state.reloadingFeaturedGames

   // Refresh is shown only while a FeaturedGames state reports reloading; other states get the
   // indicator but never send an intent.
   PullToRefreshBox(
      isRefreshing = isReloading,
      onRefresh = {
         when (state) {
            is GameListScreenState.FeaturedGames -> {
               // Ignores a pull while a reload is already running, so a second gesture does not
               // queue a duplicate PullToRefresh intent.
               if (!state.reloadingFeaturedGames) {
                  onIntent(Intention.PullToRefresh)
               }
            }
            else -> Unit
         }
      },
      modifier = Modifier
         .fillMaxSize()
         .background(backgroundDimColor())
   ){
      // The whole screen scrolls as one column; bottom safe padding keeps the last content clear
      // of system bars.
      Column(
         modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = safePadding.bottom)
      ) {
         //top Bar with User
         TopNavigationBar(
            user = user,
            onBackPressed = {
               postSideEffect(SideEffect.ExitFlow)
            },
            onFundPressed = {
               onIntent(Intention.TrackAnalytic(FeaturedGamesAnalytics.fundsIconPressed))
               onIntent(AuthRequiredIntention.OpenAddOrWithdrawFundsBottomSheet)
            },
            onAvatarPressed = {
               onIntent(Intention.NavigateToUserProfile)
            },
            modifier = Modifier
               .fillMaxWidth()
               .padding(16.dp)
               .padding(top = safePadding.top),
            showMoneyActions = state.realMoneyActionsEnabled,
         )

         // Search bar, chips and their spacing are skipped entirely when filtersActive is false,
         // so the feed starts right under the top bar.
         if (filtersActive) {
            // resetVersion lets the bar notice an external reset of the search text, such as
            // ResetFilters, even when the new text matches an earlier value.
            TournamentSearchBar(
               initialSearchText = homeFilter.searchText,
               activeFilterCount = homeFilter.activeFilterCount,
               onSearchTextChange = {
                  onIntent(Intention.FilterIntention.SearchTextChanged(it))
               },
               onSearchCommitted = {
                  onIntent(Intention.FilterIntention.SearchCommitted(it))
               },
               onClearText = {
                  onIntent(Intention.FilterIntention.ClearSearchText)
               },
               onFilterClick = {
                  onIntent(Intention.FilterIntention.OpenFilterPanel)
               },
               modifier = Modifier
                  .fillMaxWidth()
                  .padding(horizontal = 16.dp),
               searchResetVersion = homeFilter.searchResetVersion,
            )

            if (homeFilter.activeChips.isNotEmpty()) {
               // The 12dp gap is added only with chips, so an empty chip row leaves no stray
               // space.
               Spacer(Modifier.height(12.dp))
               ActiveFilterChipsRow(
                  chips = homeFilter.activeChips,
                  onChipRemoved = { chip ->
                     onIntent(Intention.FilterIntention.RemoveActiveFilter(chip))
                  },
               )
            }

            Spacer(Modifier.height(16.dp))
         }
         // Filter UI above is shared by all three states; only the body below changes.
         when (state) {
            GameListScreenState.Loading -> {
               FeaturedGamesLoadingScreen(
                  cardWidth = cardWidth,
               )
            }

            is GameListScreenState.NoGamesAvailable -> {
               NoGamesAvailableCard(
                  onRefreshClicked = {
                     onIntent(Intention.ReloadFeaturedGames)
                  },
                  modifier = Modifier.padding(16.dp)
               )
            }

            is GameListScreenState.FeaturedGames -> {
               // Shows the no-results card only when a filtered query emptied the rail and the
               // refresh has finished; e.g. a committed search leaving zero tournaments once
               // loading stops.
               val showNoResults =
                  filtersActive &&
                     state.tournamentRailIsEmpty &&
                     homeFilter.hasActiveQuery &&
                     !state.isRefreshingTournamentRail
               // While an empty rail is still refreshing, a skeleton shows instead; since the two
               // flags need opposite isRefreshingTournamentRail values, at most one can be true.
               val showRailSkeletonPlaceholder = filtersActive &&
                  state.tournamentRailIsEmpty &&
                  state.isRefreshingTournamentRail

               // Optional slot handed to FeaturedGamesLoadedScreen; null means no extra content
               // above the feed.
               val topContent: (@Composable () -> Unit)? = when {
                  showNoResults -> {
                     {
                        // Its reset button sends the same ResetFilters intent that runs on final
                        // disposal.
                        FilterNoResultsCard(
                           onResetFilters = {
                              onIntent(Intention.FilterIntention.ResetFilters)
                           },
                           modifier = Modifier
                              .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
                        )
                     }
                  }

                  showRailSkeletonPlaceholder -> {
                     {
                        // Shimmer sized like a full featured card: cardWidth by 414dp, with the
                        // same 30dp bottom gap as the no-results card.
                        BigFeaturedGameCardShimmer(
                           modifier = Modifier
                              .padding(
                                 start = 16.dp,
                                 bottom = 30.dp,
                              )
                              .width(cardWidth)
                              .height(414.dp),
                        )
                     }
                  }

                  else -> null
               }

               FeaturedGamesLoadedScreen(
                  cardWidth = cardWidth,
                  state = state,
                  selectedTournamentLocation = selectedTournamentLocation,
                  isLocationPickerVisible = isLocationPickerVisible,
                  userRewardGroups = userRewardGroups,
                  postSideEffect = postSideEffect,
                  onIntent = onIntent,
                  view = view,
                  noResultsContent = topContent,
               )
         
            }
         }
      }
      //loader for when we think the join is happening
      AnimatedVisibility(
         visible = state is GameListScreenState.FeaturedGames && state.attemptingToJoinTournament,
      ) {
         // Dimmed layer over the whole scrolling column with a centred spinner, shown while a
         // join attempt is in progress.
         Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
               .background(color = backgroundDimColor())
               .fillMaxSize()
         ) {
            CircularProgressIndicator(
               color = OlympusColorPalette.Red
            )
         }
      }
   }

   // Placed outside PullToRefreshBox so the sheet covers the whole screen; when filters turn off,
   // the sheet and its remembered state leave composition.
   if (filtersActive) {
      val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
      // Opening and closing follow homeFilter.isPanelOpen. Apply sends the chosen selection, and
      // dismiss only asks to close the panel.
      FilterBottomSheet(
         show = homeFilter.isPanelOpen,
         sheetState = sheetState,
         availableGames = homeFilter.availableGames,
         tenantCustomFields = homeFilter.tenantCustomFields,
         appliedSelection = homeFilter.selection,
         onApply = { selection ->
            onIntent(Intention.FilterIntention.ApplyFilters(selection))
         },
         onDismiss = {
            onIntent(Intention.FilterIntention.CloseFilterPanel)
         },
      )
   }

}
