/*
 * Holds one decoded page of Forge tournaments; absent keys fall back to an empty item list and
 * null pagination.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
internal data class ForgeTournamentsEnvelopeDto(
    val items: List<ForgeTournamentDto> = emptyList(),
    val pagination: ForgePaginationDto? = null,
)
