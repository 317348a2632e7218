/*
 * Keeps track of which card sits nearest the middle of a lazy row. Each emitted list of visible
 * items is measured against the viewport center, and the closest item's index goes into the shared
 * MutableIntState that callers read.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

internal class CenteredItemCollector(
    private val listState: LazyListState,
    private val currentCardIndexDelegate: MutableIntState,
) : FlowCollector<List<LazyListItemInfo>> {
    /**
     * An empty list leaves the stored index unchanged.
     */
    override suspend fun emit(visibleItems: List<LazyListItemInfo>) {
        // Measures along the width. For example, a start offset of 0 and a width of 400 give a
        // center of 200.
        val viewportCenter =
            listState.layoutInfo.viewportStartOffset +
                listState.layoutInfo.viewportSize.width / 2
        // The visible item whose center lies closest to the viewport center becomes the current card.
        visibleItems
            .minByOrNull { item -> abs(item.offset + item.size / 2 - viewportCenter) }
            ?.let { centerItem -> currentCardIndexDelegate.intValue = centerItem.index }
    }
}
