/*
 * Wraps a single feature-flag lookup so the view model can await whether real-money actions are
 * allowed.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.data.repository.feature_flag.impl.Gate

/**
 * Async check of the [Gate.REAL_MONEY_ACTIONS_ENABLED] gate.
 */
internal class RealMoneyActionsEnabledDeferred(private val viewModel: FeaturedGamesViewModel) {
    /**
     * Each call queries the repository again, with no caching here.
     */
    suspend operator fun invoke(): Boolean = viewModel.featureFlagRepository.checkGate(Gate.REAL_MONEY_ACTIONS_ENABLED)
}
