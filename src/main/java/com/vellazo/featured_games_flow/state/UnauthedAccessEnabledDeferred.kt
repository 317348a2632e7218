/*
 * Wraps the lookup of the unauth home-screen gate as a suspending call the view model can await.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.data.repository.feature_flag.impl.Gate

/**
 * Async check of the [Gate.UNAUTH_HOME_SCREEN_ENABLED] gate.
 * Parallels [RealMoneyActionsEnabledDeferred] in shape.
 */
internal class UnauthedAccessEnabledDeferred(private val viewModel: FeaturedGamesViewModel) {
  /**
   * Returns the gate result directly, with no caching or fallback value.
   */
  suspend operator fun invoke(): Boolean =
    viewModel.featureFlagRepository.checkGate(Gate.UNAUTH_HOME_SCREEN_ENABLED)
}
