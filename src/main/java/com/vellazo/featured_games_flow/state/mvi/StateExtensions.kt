/*
 * These are nullable casts of screenSubState. Each one yields null while a different sub-state is
 * showing.
 */
package com.vellazo.featured_games_flow.state.mvi

val State.featuredGamesState: GameListScreenState.FeaturedGames?
    get() = screenSubState as? GameListScreenState.FeaturedGames

val State.locationSelectionState: LocationSelectionScreenState?
    get() = screenSubState as? LocationSelectionScreenState
