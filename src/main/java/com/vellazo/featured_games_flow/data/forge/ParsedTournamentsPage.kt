/*
 * Result of parsing a tournaments rail: items plus optional paging.
 */
package com.vellazo.featured_games_flow.data.forge

import com.vellazo.matchup.FeaturedGameItem

data class ParsedTournamentsPage(
    val items: List<FeaturedGameItem>,
    val pagination: RailPagination? = null,
)
