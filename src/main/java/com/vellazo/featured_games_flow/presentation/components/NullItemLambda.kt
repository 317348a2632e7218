/*
 * Returns null for every argument, so items get no content type.
 */
package com.vellazo.featured_games_flow.presentation.components

/** Default per-item content type: none. */
object NullItemLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
