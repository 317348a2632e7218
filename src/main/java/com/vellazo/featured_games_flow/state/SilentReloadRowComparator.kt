/*
 * Sorts featured game rows by ascending order.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import java.util.Comparator
import kotlin.comparisons.compareValues

internal class SilentReloadRowComparator : Comparator<FeaturedGameRow> {
    /**
     * compareValues puts any null order before non-null values.
     */
    override fun compare(a: FeaturedGameRow, b: FeaturedGameRow): Int = compareValues(a.order, b.order)
}
