/*
 * Applies a location picked on the location selection screen. A new location is saved as the
 * user's last choice, resolved into state and followed by a fresh load of featured games. Picking
 * the current location again just returns to the cached game list.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.LocationResolution
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.locationSelectionState
import com.vellazo.matchup.TournamentLocation
import org.orbitmvi.orbit.syntax.Syntax

/** Called when a location is selected while the location selection screen is
 * shown */
internal class UpdateLocationLambda(
    private val newLocation: TournamentLocation,
    private val viewModel: FeaturedGamesViewModel,
) {
    suspend operator fun invoke(syntax: Syntax<State, SideEffect>) {

        val state = syntax.state
        // Does nothing unless location selection is active, so a selection that arrives after the
        // screen is left cannot change state.
        if (state.locationSelectionState == null) return

        val locationDidNotChange = newLocation == state.selectedTournamentLocation

        // The saved id and the resolved location are both written before loadFeatureGameItems
        // runs, so anything the load reads from the provider or the state already holds the new
        // location.
        if (!locationDidNotChange) {
            viewModel.tournamentLocationProvider.setLastUserSavedLocationId(newLocation.id)
            syntax.reduce { state.copy(locationResolution = LocationResolution.Resolved(newLocation)) }
            viewModel.loadFeatureGameItems()
        } else {

            // Restore the cached game list screen as the location did not change
            syntax.reduce { state.copy(screenSubState = state.gameListScreenStateCache) }
        }
    }
}
