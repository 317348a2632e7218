/*
 * Pairs a tag option's identifier with its value text.
 */
package com.vellazo.featured_games_flow.state.mvi

data class TenantTagOption(val id: String, val value: String)
