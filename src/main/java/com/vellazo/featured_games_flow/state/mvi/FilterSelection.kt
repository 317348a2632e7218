package com.vellazo.featured_games_flow.state.mvi

/**
 * Filter selections for Featured Games screen
 */
data class FilterSelection(
    val buyIn: BuyInFilter = BuyInFilter.ALL,
    val prize: PrizeFilter = PrizeFilter.ALL,
    val gameId: String? = null,
    val selectedTagIds: List<String> = emptyList()
)
