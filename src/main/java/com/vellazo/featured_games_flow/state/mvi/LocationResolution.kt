/*
 * Records where a tournament location came from: supplied by the client, resolved, or unresolved
 * with a null location. Callers can read location without matching the subtype.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.TournamentLocation

sealed interface LocationResolution {
    val location: TournamentLocation?

    data class ClientProvided(
        override val location: TournamentLocation
    ) : LocationResolution

    data class Resolved(
        override val location: TournamentLocation
    ) : LocationResolution

    data object Unresolved : LocationResolution {
        override val location: TournamentLocation? = null
    }
}
