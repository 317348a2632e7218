/*
 * Starts collecting the repository's current-user flow with a collector built from the same flag,
 * deferred and unauthed setting this object holds. Results reach the caller only through that
 * shared Ref and deferred.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.UserState
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref

/**
 * 1) listen for user changes from repo
 * 2) on any later authed emission, refresh the user
 * 3) on the first emission of the session:
 *   - an authed user completes the deferred with [UserState.Authed]
 *   - a null user or a failure goes through the unauthed flow
 */
internal class SubscribeToUserAndGetFirstLambda(
    private val viewModel: FeaturedGamesViewModel,
    private val isFirstEmission: Ref.BooleanRef,
    private val initialUserDeferred: CompletableDeferred<UserState>,
    private val unauthedAccessEnabled: Boolean,
) {
    /**
     * collect suspends for as long as the flow keeps emitting, so invoke returns only when the
     * flow completes or the coroutine is cancelled. A caller that needs the first user should
     * await initialUserDeferred instead of this call.
     */
    suspend operator fun invoke() {
        viewModel.userRepository.currentUserFlow
            .collect(
                SubscribeToUserAndGetFirstCollector(
                    isFirstEmission = isFirstEmission,
                    initialUserDeferred = initialUserDeferred,
                    viewModel = viewModel,
                    unauthedAccessEnabled = unauthedAccessEnabled,
                )
            )
    }
}
