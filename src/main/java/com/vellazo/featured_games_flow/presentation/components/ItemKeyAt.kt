/*
 * Maps a list index to the key of the item at that index. An index outside items throws.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.matchup.FeaturedGameItem

@Suppress("TrailingCommaOnCallSite")
class ItemKeyAt(
    private val key: (FeaturedGameItem) -> Any,
    private val items: List<FeaturedGameItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
