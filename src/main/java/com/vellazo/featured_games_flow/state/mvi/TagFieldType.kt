/*
 * Tells whether a tag field accepts one option or several.
 */
package com.vellazo.featured_games_flow.state.mvi

enum class TagFieldType {
    SINGLE_SELECT,
    MULTI_SELECT,
}
