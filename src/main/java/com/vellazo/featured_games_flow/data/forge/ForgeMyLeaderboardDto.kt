/*
 * Leaderboard entry decoded by kotlinx.serialization; every field defaults to null when the input
 * omits it.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
internal data class ForgeMyLeaderboardDto(
    val position: Int? = null,
    val positionOverride: Int? = null,
    val score: String? = null,
    val rewardValue: String? = null,
)
