/*
 * Serializable id-and-value tag; both fields are required when decoding.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
data class ForgeTagDto(
    val id: String,
    val value: String,
)
