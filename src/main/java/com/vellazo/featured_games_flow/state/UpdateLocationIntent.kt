/*
 * Handles a user's pick of tournament location in the Orbit MVI featured games flow. Picking the
 * current location again restores the cached game list screen. A new location is saved through the
 * view model's location provider, marked as resolved, and then starts a featured games reload.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.LocationResolution
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.getLocationSelectionState
import com.vellazo.matchup.TournamentLocation

import org.orbitmvi.orbit.syntax.Syntax

internal class UpdateLocationIntent(
    private val newLocation: TournamentLocation,
    private val model: FeaturedGamesViewModel,
) {
    suspend operator fun invoke(intent: Syntax<State, SideEffect>) {
        // Returns without any reduce when getLocationSelectionState yields null.
        val currentState = intent.state.getLocationSelectionState() ?: return

        val locationDidNotChange = newLocation == intent.state.selectedTournamentLocation

        if (locationDidNotChange) {
            intent.reduce {
                state.copy(screenSubState = state.gameListScreenStateCache)
            }
        } else {
            // The id is saved and the state is resolved before loadFeatureGameItems runs.
            model.tournamentLocationProvider.setLastUserSavedLocationId(newLocation.id)
            intent.reduce {
                state.copy(locationResolution = LocationResolution.Resolved(newLocation))
            }
            model.loadFeatureGameItems()
        }
    }
}
