package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * Wire DTO for the available Forge filters: the filterable games and the tag groups to pick
 * from. Both lists default to empty when absent.
 */
@Serializable
data class ForgeAvailableFiltersDto(
    val games: List<ForgeGameFilterDto> = emptyList(),
    val tagGroups: List<ForgeTagGroupDto> = emptyList(),
)
