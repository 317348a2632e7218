/*
 * Orders featured game rows by ascending order value, for use when sorting lists.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow

class FeaturedGameRowOrderComparator: Comparator<FeaturedGameRow> {
    override fun compare(a: FeaturedGameRow, b: FeaturedGameRow): Int = compareValues(a.order, b.order)

}
