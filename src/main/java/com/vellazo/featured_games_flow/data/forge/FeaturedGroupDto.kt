/*
 * Serializable model of a group holding its own id, title, sort value and item list.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from input: description becomes null, sortOrder zero, items
 * empty.
 */
@Serializable
data class FeaturedGroupDto(
    val groupId: String,
    val title: String,
    val description: String? = null,
    val sortOrder: Int = 0,
    val items: List<FeaturedItemDto> = emptyList()
)
