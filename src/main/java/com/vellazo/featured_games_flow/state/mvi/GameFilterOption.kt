package com.vellazo.featured_games_flow.state.mvi

/**
 * Game filter option (can filter to a specific game)
 */
data class GameFilterOption(
    val gameId: String,
    val name: String,
    val iconUrl: String? = null
)
