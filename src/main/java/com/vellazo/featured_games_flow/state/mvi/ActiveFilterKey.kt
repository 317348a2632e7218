/*
 * Lists the four kinds of filter an ActiveFilterChip key names.
 */
package com.vellazo.featured_games_flow.state.mvi

enum class ActiveFilterKey { BUY_IN, PRIZE, GAME, CUSTOM_FIELD }
