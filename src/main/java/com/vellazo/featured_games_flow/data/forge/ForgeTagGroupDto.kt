/*
 * Serializable tag group: label must be present, while an absent fieldType decodes to null and
 * absent tags to an empty list.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
data class ForgeTagGroupDto(
    val label: String,
    val fieldType: String? = null,
    val tags: List<ForgeTagDto> = emptyList(),
)
