package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * Represents a reminder card sent by Forge.
 */
@Serializable
data class ForgeReminderCardDto(
    val matchupId: String,
    val title: String,
    val description: String,
    val iconType: String? = null,
    val action: String? = null,
)
