/*
 * Switches the flow from the featured games list to location selection, but only while the list
 * state is present and at least two tournament locations exist; otherwise state is left unchanged.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.getFeaturedGamesState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * With 2 or more tournament locations, opens the location picker, carrying over the
 * current location picker image.
 */
internal suspend fun Syntax<State, SideEffect>.openLocationPicker() = state.getFeaturedGamesState()?.let { featuredGamesState ->
    if (state.tournamentLocations.size >= 2) {
        // The list state is saved in gameListScreenState while screenSubState becomes the picker,
        // so replacing the sub-state does not lose it.
        reduce {
            state.copy(
                gameListScreenState = featuredGamesState,
                screenSubState = LocationSelectionScreenState(
                    previousState = featuredGamesState.userState,
                    locationPickerImage = state.locationPickerImage
                )
            )
        }
    }
}
