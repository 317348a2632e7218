/*
 * Maps a list index to the content type of the item at that index. An out-of-range index throws.
 */
package com.vellazo.featured_games_flow.presentation.components

import com.vellazo.matchup.FeaturedGameItem

@Suppress("TrailingCommaOnCallSite")
class ItemContentTypeAt(
    private val contentType: (FeaturedGameItem) -> Any?,
    private val items: List<FeaturedGameItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
