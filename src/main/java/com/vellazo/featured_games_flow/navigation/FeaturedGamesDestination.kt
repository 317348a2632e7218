/*
 * Describes the featured games screen as a navigation destination whose route template takes an
 * optional locationId query argument, and builds concrete routes for it.
 */
package com.vellazo.featured_games_flow.navigation

import com.vellazo.LucraNavigationDestination

object FeaturedGamesDestination : LucraNavigationDestination {
    override val route: String = "featured_games_route?locationId={locationId}"
    override val destination: String = "featured_games_destination"
    const val locationIdArg: String = "locationId"
    override fun getRequiredParentRoute() = super.getRequiredParentRoute()

    /**
     * A null locationId drops the query part; for example, "abc" gives
     * featured_games_route?locationId=abc.
     */
    fun createRoute(locationId: String? = null): String {
        return if (locationId != null) { "featured_games_route?$locationIdArg=$locationId" }
        else "featured_games_route"

    }
}
