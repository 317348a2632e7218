/*
 * Serializable recreational game of a featured item, with its optional how-to-win block.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * Only gameId and name are required; when the others are absent, minigameEnabled is false and the
 * rest are null.
 */
@Serializable
data class ForgeRecreationalGameDto(
    val gameId: String,
    val name: String,
    val description: String? = null,
    val iconUrl: String? = null,
    val imageUrl: String? = null,
    val imageBgUrl: String? = null,
    val minigameEnabled: Boolean = false,
    val howToWin: ForgeHowToWinDto? = null,
)

/**
 * Every field is optional, so an empty object decodes.
 */
@Serializable
data class ForgeHowToWinDto(
    val name: String? = null,
    val description: String? = null,
    val instructions: String? = null,
)
