/*
 * A single stateless object, so one instance serves every list.
 */
package com.vellazo.featured_games_flow.presentation.components

/** Default `contentType` lambda for [LazyListScope.items]; always returns null. */
object DefaultNullLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
