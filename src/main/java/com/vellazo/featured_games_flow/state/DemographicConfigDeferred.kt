/*
 * Returns a coroutine-scope lambda that fetches the demographic user properties from
 * featureFlagRepository each time it runs.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.DemographicUserProperties
import kotlinx.coroutines.CoroutineScope

internal fun FeaturedGamesViewModel.demographicConfigDeferred(): suspend CoroutineScope.() -> DemographicUserProperties = {
    featureFlagRepository.getDemographicUserProperties()
}
