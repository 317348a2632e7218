/*
 * Closed set of two verification kinds. Neither carries data, so each is a single object.
 */
package com.vellazo.featured_games_flow.state.mvi

sealed interface VerificationType {
    data object FullKYC : VerificationType
    data object DemographicOnly : VerificationType
}
