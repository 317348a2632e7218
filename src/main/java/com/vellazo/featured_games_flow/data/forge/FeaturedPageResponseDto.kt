/*
 * Home-page response root; absent groups decode empty, absent filters as null.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
data class FeaturedPageResponseDto(
    val groups: List<FeaturedGroupDto> = emptyList(),
    val availableFilters: ForgeAvailableFiltersDto? = null,
)
