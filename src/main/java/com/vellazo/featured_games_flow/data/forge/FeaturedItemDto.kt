/*
 * Describes one featured entry decoded by kotlinx.serialization, which can carry a game, a
 * tournament and reminder cards.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * Only type must be present when decoding; any missing key takes its default, such as itemOrder 0,
 * isUserPresent false or an empty reminderCards list.
 */
@Serializable
data class FeaturedItemDto(
    val type: String,
    val itemOrder: Int = 0,
    val canJoinTournament: Boolean? = null,
    val isUserPresent: Boolean = false,
    val tenantId: String? = null,
    val gameId: String? = null,
    val tournamentId: String? = null,
    val game: ForgeRecreationalGameDto? = null,
    val tournament: ForgeTournamentDto? = null,
    val reminderCards: List<ForgeReminderCardDto> = emptyList(),
)
