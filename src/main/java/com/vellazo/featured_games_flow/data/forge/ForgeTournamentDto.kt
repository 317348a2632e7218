package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * DTO for a tournament returned by the Forge backend.
 */
@Serializable
public data class ForgeTournamentDto(
    val id: String,
    val title: String,
    val status: String,
    val format: String? = null,
    val type: String,
    val visibility: String,
    val isUserPresent: Boolean = false,
    val canJoinTournament: Boolean? = null,
    /** Amount as a decimal string; defaults to "0.00" when absent. */
    val buyIn: String = "0.00",
    val imageUrl: String? = null,
    val gameId: String? = null,
    val maxParticipants: Int? = null,
    /** Defaults to 0 when absent. */
    val participantsCount: Int = 0,
    val startsAt: String? = null,
    val expiresAt: String? = null,
    val poolTotalNetAmount: String = "0.00",
    val game: ForgeTournamentGameDto? = null,
    val rewards: List<ForgeRewardDto> = emptyList(),
    val userLeaderboard: List<ForgeLeaderboardEntryDto> = emptyList(),
    val tagIds: List<String> = emptyList(),
)
