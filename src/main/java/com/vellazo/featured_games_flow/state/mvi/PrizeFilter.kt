/*
 * Pairs each prize choice with its label and API value; ALL sends no value.
 */
package com.vellazo.featured_games_flow.state.mvi

enum class PrizeFilter(val label: String, val apiValue: String?) {
    ALL("All", null),
    CASH("Cash", "cash"),
    REWARD("Rewards", "reward"),
}
