package com.vellazo.featured_games_flow.state.mvi

/** A sub-state that back returns from to the featured games list. */
interface CanReturnToFeaturedGamesScreen
