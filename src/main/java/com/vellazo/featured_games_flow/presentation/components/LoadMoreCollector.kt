/*
 * Decides on paging from a stream of last-visible indices. The loading flag and the card count are
 * fixed when the collector is built.
 */
package com.vellazo.featured_games_flow.presentation.components

import kotlinx.coroutines.flow.FlowCollector

/**
 * Requests the next page once the last visible card is within two cards of
 * the end, unless a load is already running.
 */
@Suppress("TrailingCommaOnCallSite")
internal class LoadMoreCollector(
    private val isLoadingMore: Boolean,
    private val totalCards: Int,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Example: with totalCards 10, indices 8 and 9 fire. With fewer than two cards, every
        // index fires.
        if (!isLoadingMore && value >= totalCards - 2) {
            onLoadMore()
        }
    }
}
