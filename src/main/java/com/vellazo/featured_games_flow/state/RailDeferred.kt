package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.TournamentQueryParams

/**
 * Fetches page 0 of tournaments for the location and query parameters.
 */
internal suspend fun FeaturedGamesViewModel.railDeferred(
    locationId: String,
    params: TournamentQueryParams,
) = fetchTournaments(locationId, params, page = 0)
