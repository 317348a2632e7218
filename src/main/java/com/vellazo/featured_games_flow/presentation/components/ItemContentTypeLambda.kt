/*
 * Turns a per-item contentType function into index-based form; indexes are read against the
 * captured list, so it must match the list given to items.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.matchup.FeaturedGameItem

/** [LazyListScope.items] `contentType` lambda mapping an index to the content type of the item at that index. */
class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<FeaturedGameItem>,
) : (Int) -> Any? {
    /**
     * Null results pass through unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
