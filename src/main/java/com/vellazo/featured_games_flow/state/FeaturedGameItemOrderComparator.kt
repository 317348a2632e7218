/*
 * Orders featured game items by ascending itemOrder value, for use when sorting lists.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.matchup.FeaturedGameItem

class FeaturedGameItemOrderComparator: Comparator<FeaturedGameItem> {
    override fun compare(a: FeaturedGameItem, b: FeaturedGameItem): Int = compareValues(a.itemOrder, b.itemOrder)

}
