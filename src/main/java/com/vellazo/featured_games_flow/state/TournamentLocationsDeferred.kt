/*
 * Exposes the view model's location loading as a suspending call that can be awaited.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.matchup.TournamentLocation

/**
 * Async loader that fetches the list of available [TournamentLocation]s.
 */
internal class TournamentLocationsDeferred(private val viewModel: FeaturedGamesViewModel) {
    /**
     * Exceptions from loadLocations reach the caller unchanged.
     */
    suspend operator fun invoke(): List<TournamentLocation> = viewModel.loadLocations()
}
