package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/** One filterable game. */
@Serializable
data class ForgeGameFilterDto(
    val gameId: String,
    val name: String,
)
