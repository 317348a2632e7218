/*
 * Runs the first load of the featured-games screen by starting six fetches on the caller's scope
 * and folding their results into the shared state through the given Syntax. Tournament locations
 * gate the rest: if they are null, an error is reported and nothing is reduced. An unresolved
 * location with candidates available switches the screen to the location picker. Any other outcome
 * updates the state fully and then loads game items. The view model's demographicConfig is also
 * assigned along the way.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.HomeFilterState
import com.vellazo.featured_games_flow.state.mvi.LocationResolution
import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.UserState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Initial container load for [FeaturedGamesViewModel]: fetches tournament locations, flags and
 * demographic config in parallel, resolves the selected location and reduces the state.
 */
internal class FeaturedGamesContainerLoad(
    private val viewModel: FeaturedGamesViewModel,
    private val clientProvidedLocationId: String?,
    private val syntax: Syntax<State, SideEffect>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // All six async calls start before the first await, so the fetches overlap instead of
        // running one after another.
        val tournamentLocationsDeferred = scope.async { viewModel.fetchTournamentLocations() }
        val locationPickerImageDeferred = scope.async { viewModel.fetchLocationPickerImage() }
        val realMoneyActionsEnabledDeferred = scope.async { viewModel.fetchRealMoneyActionsEnabled() }
        val unauthedAccessEnabledDeferred = scope.async { viewModel.fetchUnauthedAccessEnabled() }
        val homeFiltersEnabledDeferred = scope.async { viewModel.fetchHomeFiltersEnabled() }
        val demographicConfigDeferred = scope.async { viewModel.fetchDemographicConfig() }

        val tournamentLocations = tournamentLocationsDeferred.await()
        // Only null counts as failure; an empty list is not an error and goes on to the full
        // reduce below.
        if (tournamentLocations == null) {
            viewModel.handleError("Unable to load tournament locations")
            return
        }
        val locationPickerImage = locationPickerImageDeferred.await()
        val realMoneyActionsEnabled = realMoneyActionsEnabledDeferred.await()
        val unauthedAccessEnabled = unauthedAccessEnabledDeferred.await()
        val homeFiltersEnabled = homeFiltersEnabledDeferred.await()
        viewModel.demographicConfig = demographicConfigDeferred.await()

        // The user is fetched only after unauthedAccessEnabled is known, because the subscription
        // takes that flag as input.
        val currentUser = viewModel.subscribeToUserAndGetFirst(unauthedAccessEnabled)
        val cachedLocationId = viewModel.tournamentLocationProvider.getLastUserSavedLocationId()

        // The client-provided id and the last saved id are both checked against the fetched
        // locations to pick the selection.
        val resolution = viewModel.resolveSelectedLocation(
            tournamentLocations = tournamentLocations,
            clientProvidedLocationId = clientProvidedLocationId,
            cachedLocationId = cachedLocationId,
        )

        // No location could be resolved: show the location picker instead of loading games.
        if (resolution is LocationResolution.Unresolved && tournamentLocations.isNotEmpty()) {
            // The picker branch puts user and the picker image into the
            // LocationSelectionScreenState rather than the top-level fields, and it leaves the
            // game list in Loading.
            syntax.reduce {
                state.copy(
                    realMoneyActionsEnabled = realMoneyActionsEnabled,
                    locationResolution = resolution,
                    tournamentLocations = tournamentLocations,
                    gameListScreenState = GameListScreenState.Loading,
                    screenSubState = LocationSelectionScreenState(
                        user = currentUser,
                        imageUrl = locationPickerImage,
                    ),
                    homeFilter = state.homeFilter.copy(enabled = homeFiltersEnabled),
                )
            }
            // Returning here skips loadFeatureGameItems for this load.
            return
        }

        syntax.reduce {
            state.copy(
                user = currentUser,
                locationPickerImage = locationPickerImage,
                realMoneyActionsEnabled = realMoneyActionsEnabled,
                locationResolution = resolution,
                tournamentLocations = tournamentLocations,
                homeFilter = state.homeFilter.copy(enabled = homeFiltersEnabled),
            )
        }

        // Called only after the reduce, so the new locationResolution is already in state when
        // game loading starts.
        viewModel.loadFeatureGameItems()
    }
}
