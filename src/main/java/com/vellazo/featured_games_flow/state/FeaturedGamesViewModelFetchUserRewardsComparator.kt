/*
 * Supplies the comparator used to sort user rewards by when they were viewed, parsing each
 * ISO-8601 viewedAt string again on every comparison.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.matchup.UserReward

import java.time.Instant

import kotlinx.coroutines.CoroutineScope

// Orders rewards by viewedAt, newest first; missing or unparseable timestamps use the fallback.
class FeaturedGamesViewModelFetchUserRewardsComparator<T : UserReward>(
    private val fallback: Instant,
    private val scope: CoroutineScope
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val timeB = b.viewedAt?.let {
            scope.runCatching { Instant.parse(it) }.getOrNull()
        } ?: fallback

        val timeA = a.viewedAt?.let {
            scope.runCatching { Instant.parse(it) }.getOrNull()
        } ?: fallback

        // The arguments are swapped to sort newest first: a viewed at 10:00 and b at 09:00 give a
        // negative result, so a sorts first.
        return compareValues(timeB, timeA)
    }
}
