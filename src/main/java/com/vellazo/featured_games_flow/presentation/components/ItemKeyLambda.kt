/*
 * Turns a per-item key function into the index-based form that lazy lists call, by looking each
 * index up in the captured list.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.matchup.FeaturedGameItem

/** [LazyListScope.items] `key` lambda mapping an index to the key of the item at that index. */
class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<FeaturedGameItem>,
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
