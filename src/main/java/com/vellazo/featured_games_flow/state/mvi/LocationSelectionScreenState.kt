/*
 * Holds the user and an optional picker image for location selection.
 */
package com.vellazo.featured_games_flow.state.mvi

data class LocationSelectionScreenState(
    val user: UserState,
    val locationPickerImage: String?,
) : ScreenSubState, CanReturnToFeaturedGamesScreen
