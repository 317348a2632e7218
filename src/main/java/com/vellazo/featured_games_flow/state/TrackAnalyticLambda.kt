/*
 * Sends one analytics event built from fixed parts. The state passed in at call time decides
 * whether the event is tagged as coming from an unauthenticated user before it goes to the view
 * model's logger.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.UserState
import com.vellazo.logger.model.AnalyticParts
import com.vellazo.logger.model.AnalyticProperty
import org.orbitmvi.orbit.syntax.Syntax

/** Tracks the analytic parts, adding the unauthenticated user property when the
 *  current state's user is unauthed. */
internal class TrackAnalyticLambda(
    private val analyticParts: AnalyticParts,
    private val viewModel: FeaturedGamesViewModel,
) {
    suspend operator fun invoke(syntax: Syntax<State, SideEffect>) {
        // copy leaves the stored analyticParts untouched, so repeated calls never stack the
        // property. Any user state other than UnAuthed sends the parts unchanged.
        val parts = if (syntax.state.user is UserState.UnAuthed) {
            analyticParts.copy(
                properties = analyticParts.properties + AnalyticProperty.UnauthenticatedUser,
            )
        } else analyticParts
        viewModel.logger.trackFromParts(parts)
    }
}
