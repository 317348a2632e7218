/*
 * Pagination limit, offset and total decoded by kotlinx.serialization; decoding fails if any is
 * absent.
 */
package com.vellazo.featured_games_flow.data.forge

import kotlinx.serialization.Serializable

@Serializable
internal data class ForgePaginationDto(
    val limit: Int,
    val offset: Int,
    val total: Int,
)
