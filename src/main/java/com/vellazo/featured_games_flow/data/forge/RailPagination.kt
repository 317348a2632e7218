/*
 * Gives the next page's offset: limit 20, offset 0, total 30 yields 20, while offset 20 yields
 * null.
 */
package com.vellazo.featured_games_flow.data.forge

data class RailPagination(
    val limit: Int,
    val offset: Int,
    val total: Int,
) {
    val nextOffset: Int?
        get() {
            val next = offset + limit
            return if (next < total) next else null
        }
}
