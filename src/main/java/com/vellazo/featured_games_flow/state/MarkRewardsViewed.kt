/*
 * Marks several rewards viewed concurrently, starting one child coroutine per id in the given
 * scope and suspending until all finish.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.Intention
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun FeaturedGamesViewModel.markRewardsViewed(
    scope: CoroutineScope,
    intent: Intention
) {
    (intent as Intention.MarkRewardsViewed).rewardIds.map { rewardId ->
        scope.async {
            markRewardViewed(rewardId)
        }
    }.awaitAll()
}
