/*
 * Loads the featured games screen's startup data in parallel and commits it to the Orbit state in
 * a single reduce. The five loads start together, then are awaited. A missing location list
 * reports an error and stops before any state change. The demographic config gets the latest
 * configuration's KYC-deferral flag, and the current user and a location resolution are then
 * worked out. The resolution picks between the location selection sub-state and loading the game
 * items.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.LocationResolution
import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.orbitmvi.orbit.syntax.Syntax

internal class FeaturedGamesContainerLoader(
    private val viewModel: FeaturedGamesViewModel,
    private val clientProvidedLocationId: String?,
    private val syntax: Syntax<State, SideEffect>,
) {
    /**
     * The async calls start as children of the receiver scope, so the five loads run concurrently
     * and each await only waits for the slowest one still pending.
     */
    suspend fun CoroutineScope.load() {
        val tournamentLocationsDeferred =
            async { viewModel.loadTournamentLocations() }
        val locationPickerImageDeferred =
            async { viewModel.loadLocationPickerImage() }
        val realMoneyActionsEnabledDeferred =
            async { viewModel.loadRealMoneyActionsEnabled() }
        val unauthedAccessEnabledDeferred =
            async { viewModel.loadUnauthedAccessEnabled() }
        val demographicConfigDeferred =
            async { viewModel.loadDemographicConfig() }
        // A null list is the failure signal: handleError runs and the early return leaves state
        // untouched.
        val tournamentLocations =
            tournamentLocationsDeferred.await()
                ?: run {
                    viewModel.handleError("Unable to load tournament locations")
                    return
                }
        val locationPickerImage = locationPickerImageDeferred.await()
        val realMoneyActionsEnabled =
            realMoneyActionsEnabledDeferred.await()
        val unauthedAccessEnabled = unauthedAccessEnabledDeferred.await()
        with(demographicConfigDeferred.await()) {
            // If there is no configuration yet, or its flag is null, this defaults to false.
            val deferKycUntilWithdrawal =
                viewModel.configurationRepository.getLatestConfiguration().value?.deferKycUntilWithdrawal
                    ?: false
            // Inside with, copy applies to the awaited demographic config, so only its deferral
            // flag changes before it is stored on the view model.
            viewModel.demographicConfig = copy(deferKycUntilWithdrawal = deferKycUntilWithdrawal)
        }
        // This runs after the awaits because it needs the unauthed-access flag.
        val currentUser = viewModel.subscribeToUserAndGetFirst(
            unauthedAccessEnabled = unauthedAccessEnabled,
        )
        val cachedLocation = viewModel.tournamentLocationProvider.getLastUserSavedLocationId()
        // Determine the intended resolution from the available locations, the client-provided
        // location id and the previously saved location
        val resolution = viewModel.resolveSelectedLocation(
            locations = tournamentLocations,
            clientProvidedLocationId = clientProvidedLocationId,
            cachedLocation = cachedLocation,
        )
        // if the resolution is unresolved and locations are defined, switch to
        // LocationSelectionScreenState
        if (resolution is LocationResolution.Unresolved && tournamentLocations.isNotEmpty()) {
            // Here the user and picker image go only into the selection sub-state, and the game
            // list stays Loading with no game items requested.
            syntax.reduce {
                state.copy(
                    realMoneyActionsEnabled = realMoneyActionsEnabled,
                    resolution = resolution,
                    tournamentLocations = tournamentLocations,
                    gameListScreenState = GameListScreenState.Loading,
                    screenSubState =
                    LocationSelectionScreenState(
                        userState = currentUser,
                        locationPickerImage = locationPickerImage,
                    ),
                )
            }
        } else {
            // This covers a resolved location and also an unresolved one with an empty location
            // list.
            syntax.reduce {
                state.copy(
                    userState = currentUser,
                    locationPickerImage = locationPickerImage,
                    realMoneyActionsEnabled = realMoneyActionsEnabled,
                    resolution = resolution,
                    tournamentLocations = tournamentLocations,
                )
            }
            // Game items load only after the reduce has stored the resolution and locations.
            viewModel.loadFeatureGameItems()
        }
    }
}
