/*
 * Serializable tournament game where every field is optional: absent strings decode to null and an
 * absent minigameEnabled to false.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
data class ForgeTournamentGameDto(
    val gameId: String? = null,
    val name: String? = null,
    val imageBgUrl: String? = null,
    val minigameEnabled: Boolean = false,
)
