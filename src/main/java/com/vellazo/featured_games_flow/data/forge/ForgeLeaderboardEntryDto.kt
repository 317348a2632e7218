package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

// ── Wire-format DTOs ──────────────────────────────────────

@Serializable
data class ForgeLeaderboardEntryDto(
    val userId: String,
    val userName: String? = null,
    val userAvatarUrl: String? = null,
    val position: Int,
    val positionOverride: Int? = null,
    val isTie: Boolean = false,
    val score: String? = null,
    val rewardValue: String? = null,
)
