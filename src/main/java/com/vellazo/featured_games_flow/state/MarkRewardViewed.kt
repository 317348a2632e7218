/*
 * Asks the tournament repository to mark one reward viewed and collapses the reply via
 * firstCompletion into one Async<Boolean>.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.firstCompletion

internal suspend fun FeaturedGamesViewModel.markRewardViewed(
    rewardId: String
): Async<Boolean> {
    return tournamentRepository.markRewardViewed(rewardId)
        .firstCompletion()
}
