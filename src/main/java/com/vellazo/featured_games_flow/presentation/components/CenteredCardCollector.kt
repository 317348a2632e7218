/*
 * Tracks which card in a horizontally laid out lazy list sits nearest the viewport center. Each
 * emitted list of visible items is measured against the list state's current layout, and the
 * winning card's index is written into shared int state.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

/**
 * Stores the index of the visible card whose center lies closest to the
 * center of the list viewport.
 */
@Suppress("TrailingCommaOnCallSite")
internal class CenteredCardCollector(
    private val listState: LazyListState,
    private val currentCardIndex: MutableIntState,
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(value: List<LazyListItemInfo>) {
        val layoutInfo = listState.layoutInfo
        val viewportCenter = layoutInfo.viewportStartOffset + layoutInfo.viewportSize.width / 2
        // Example: viewport start 0 and width 1000 give center 500. An item at offset 300 with
        // size 400 also centers at 500, so its distance is 0 and it wins. On a tie, the first item
        // is kept.
        val centeredItem = value.minByOrNull { item ->
            val itemCenter = item.offset + item.size / 2
            abs(itemCenter - viewportCenter)
        }
        // An empty emission gives null, which leaves the stored index unchanged.
        centeredItem?.let { currentCardIndex.intValue = it.index }
    }
}
