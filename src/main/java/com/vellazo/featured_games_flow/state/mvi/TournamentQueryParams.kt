/*
 * Bundles tournament query filters; each field defaults to null, and tagIds defaults to an empty
 * list.
 */
package com.vellazo.featured_games_flow.state.mvi

data class TournamentQueryParams(
    val titleSearch: String? = null,
    val gameId: String? = null,
    val buyInType: String? = null,
    val prizeType: String? = null,
    val tagIds: List<String> = emptyList(),
)
