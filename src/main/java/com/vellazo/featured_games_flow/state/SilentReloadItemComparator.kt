/*
 * Sorts featured game items by ascending itemOrder.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.matchup.FeaturedGameItem
import java.util.Comparator
import kotlin.comparisons.compareValues

internal class SilentReloadItemComparator : Comparator<FeaturedGameItem> {
    /**
     * compareValues puts any null itemOrder before non-null values.
     */
    override fun compare(a: FeaturedGameItem, b: FeaturedGameItem): Int = compareValues(a.itemOrder, b.itemOrder)
}
