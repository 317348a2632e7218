/*
 * Returns an Orbit intent lambda that calls silentReloadFeaturedGames inside the intent's syntax
 * scope when run.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal fun FeaturedGamesViewModel.checkOnResumeSilentReload(): suspend Syntax<State, SideEffect>.() -> Unit = {
    silentReloadFeaturedGames()
}
