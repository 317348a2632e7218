/*
 * Buy-in filter options with display labels; ALL sends a null API value.
 */
package com.vellazo.featured_games_flow.state.mvi

enum class BuyInFilter(val label: String, val apiValue: String?) {
    ALL("All", null),
    CASH("Cash", "cash"),
    FREE("Free", "free"),
}
