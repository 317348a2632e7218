package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.FeaturedGameItem

/**
 * Data class representing a single row in the Featured Games list.
 */
data class FeaturedGameRow(
    val rowOrder: Int,
    val title: String,
    val description: String,
    val items: List<FeaturedGameItem>
)
