/*
 * Serializable reward for a position, with money amounts kept as decimal strings rather than
 * numbers.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * Missing amount fields decode as "0.00".
 */
@Serializable
data class ForgeRewardDto(
    val position: Int,
    val positionOverride: Int? = null,
    val netAmount: String = "0.00",
    val totalAmount: String = "0.00",
    val feeAmount: String? = null,
)
