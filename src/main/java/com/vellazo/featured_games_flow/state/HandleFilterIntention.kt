/*
 * Updates the home filter and search state for each filter intention, then, depending on the case,
 * asks the view model to mark the rail as refreshing, commit a search or reload tournaments. Each
 * branch builds its change from the snapshot f, taken once on entry, and writes a copy back
 * through reduce. View-model calls that follow a reduce therefore run after the new filter state
 * is in place.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.ActiveFilterKey
import com.vellazo.featured_games_flow.state.mvi.BuyInFilter
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.featured_games_flow.state.mvi.PrizeFilter
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State

import org.orbitmvi.orbit.syntax.Syntax

/**
 * The home filter panel + search box: typing, opening and closing the panel,
 * [Intention.FilterIntention.ApplyFilters] (which closes the panel), and removing one / all chips.
 */
internal suspend fun Syntax<State, SideEffect>.handleFilterIntention(
    filterIntention: Intention.FilterIntention,
    viewModel: FeaturedGamesViewModel,
) {
    val f = state.homeFilter
    when (filterIntention) {
        is Intention.FilterIntention.SearchTextChanged -> {
            // An unchanged text returns early, so an echo of the same value neither reduces nor
            // flags a refresh.
            if (filterIntention.text == f.searchText) return
            reduce { state.copy(homeFilter = f.copy(searchText = filterIntention.text)) }
            // Trimming here means "foo " after a dispatched "foo" does not count as pending.
            if (filterIntention.text.trim() != viewModel.lastDispatchedSearch) {
                // a search other than the last dispatched one is pending
                viewModel.setRailRefreshing(true)
            }
        }

        is Intention.FilterIntention.SearchCommitted -> {
            // The text is only written back when it differs, but commitSearch runs either way, so
            // re-committing the same text still reaches the view model.
            if (filterIntention.text != f.searchText) {
                reduce { state.copy(homeFilter = f.copy(searchText = filterIntention.text)) }
            }
            viewModel.commitSearch(filterIntention.text)
        }

        Intention.FilterIntention.ClearSearchText -> {
            // Unlike ResetFilters, this goes through commitSearch, so clearing is treated as a
            // typed commit of the empty string.
            reduce { state.copy(homeFilter = f.copy(searchText = "")) }
            viewModel.commitSearch("")
        }

        Intention.FilterIntention.OpenFilterPanel ->
            reduce { state.copy(homeFilter = f.copy(filterPanelOpen = true)) }

        Intention.FilterIntention.CloseFilterPanel ->
            reduce { state.copy(homeFilter = f.copy(filterPanelOpen = false)) }

        is Intention.FilterIntention.ApplyFilters -> {
            reduce {
                state.copy(
                    homeFilter = f.copy(
                        filterPanelOpen = false,
                        buyIn = filterIntention.selection.buyIn,
                        prize = filterIntention.selection.prize,
                        gameId = filterIntention.selection.gameId,
                        selectedTagIds = filterIntention.selection.selectedTagIds,
                    ),
                )
            }
            // Reload runs after the reduce, so it follows the panel closing and the new selection.
            viewModel.reloadTournaments()
        }

        is Intention.FilterIntention.RemoveActiveFilter -> {
            val chip = filterIntention.chip
            // The when over the key must stay exhaustive, so a new ActiveFilterKey needs its own
            // branch here.
            val updated = when (chip.key) {
                ActiveFilterKey.BUY_IN -> f.copy(buyIn = BuyInFilter.ALL)
                ActiveFilterKey.PRIZE -> f.copy(prize = PrizeFilter.ALL)
                ActiveFilterKey.GAME -> f.copy(gameId = null)
                // filterNot drops every entry equal to the chip's tag ID, so duplicates are
                // removed too.
                ActiveFilterKey.CUSTOM_FIELD ->
                    f.copy(selectedTagIds = f.selectedTagIds.filterNot { it == chip.tagId })
            }
            reduce { state.copy(homeFilter = updated) }
            viewModel.reloadTournaments()
        }

        Intention.FilterIntention.ResetFilters -> {
            // Nothing is reset or reloaded when no query is active.
            if (!f.hasActiveQuery) return
            // The search clear is a silent reset (searchResetVersion bump), not a typed commit.
            viewModel.lastDispatchedSearch = ""
            reduce {
                state.copy(
                    homeFilter = f.copy(
                        searchText = "",
                        buyIn = BuyInFilter.ALL,
                        prize = PrizeFilter.ALL,
                        gameId = null,
                        selectedTagIds = emptyList(),
                        searchResetVersion = f.searchResetVersion + 1,
                    ),
                )
            }
            viewModel.reloadTournaments()
        }
    }
}
