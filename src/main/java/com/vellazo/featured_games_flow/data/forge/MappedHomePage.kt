package com.vellazo.featured_games_flow.data.forge

import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.GameFilterOption
import com.vellazo.featured_games_flow.state.mvi.TenantCustomField

/**
 * Result of mapping Forge tournaments into the featured-games rail rows and rail copy.
 */
data class MappedHomePage(
    val shelfRows: List<FeaturedGameRow>,
    val railTitle: String?,
    val railDescription: String?,
    val availableGames: List<GameFilterOption>,
    val tenantCustomFields: List<TenantCustomField>,
)
