package com.vellazo.featured_games_flow.state.mvi

/** A chip for one active filter. */
data class ActiveFilterChip(
    val key: ActiveFilterKey,
    val label: String,
    val tagId: String? = null,
)
