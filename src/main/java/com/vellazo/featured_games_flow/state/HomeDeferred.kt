package com.vellazo.featured_games_flow.state

import com.vellazo.common.firstCompletion

/**
 * Suspends on the home JSON request for the location and returns its firstCompletion result.
 */
internal suspend fun FeaturedGamesViewModel.homeDeferred(locationId: String) =
    featuredPageRepository.getHomeJson(locationId = locationId).firstCompletion()
