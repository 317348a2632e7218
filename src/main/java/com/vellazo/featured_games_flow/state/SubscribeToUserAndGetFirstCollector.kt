/*
 * Handles each value from the current-user flow. A loaded user resolves the one-time initial user
 * state, and every loaded user after that updates the view model's top-level user state. A null
 * user or a failed load is passed to handleUnAuthedFlow along with the same flag and deferred. The
 * isFirstEmission box is shared with whoever built this collector, so flipping it here is visible
 * to every other holder of that Ref.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.featured_games_flow.state.mvi.UserState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Collects the current user. The first authed emission completes the deferred
 * initial user; later authed emissions refresh the user through a sub-intent.
 * A null user or a failure goes through the unauthed flow.
 */
internal class SubscribeToUserAndGetFirstCollector(
    private val isFirstEmission: Ref.BooleanRef,
    private val initialUserDeferred: CompletableDeferred<UserState>,
    private val viewModel: FeaturedGamesViewModel,
    private val unauthedAccessEnabled: Boolean,
) : FlowCollector<Async<LucraUser>> {

    override suspend fun emit(userResponse: Async<LucraUser>) {
        // Any Async subtype other than Success or Fail is ignored, so the deferred stays pending
        // until a real result arrives.
        when (userResponse) {
            is Success -> {
                // A Success that carries null counts as no signed-in user, and the early return
                // keeps the authed branch below from running.
                val lucraUser = userResponse.invoke() ?: run {
                    handleUnAuthedFlow(
                        unauthedAccessEnabled = unauthedAccessEnabled,
                        isFirstEmission = isFirstEmission,
                        initialUserDeferred = initialUserDeferred,
                        viewModel = viewModel,
                    )
                    return
                }

                // The deferred is completed before the flag is cleared, so exactly one authed
                // emission resolves it and every later one takes the sub-intent path.
                if (isFirstEmission.element) {
                    initialUserDeferred.complete(UserState.Authed(lucraUser))
                    isFirstEmission.element = false
                } else {
                    // Every authed emission after the first lands here; updateTopLevelUserState is
                    // called inside viewModel.subIntent rather than directly from the collector.
                    viewModel.subIntent {
                        viewModel.updateTopLevelUserState(lucraUser)
                    }
                }
            }

            is Fail -> {
                handleUnAuthedFlow(
                    unauthedAccessEnabled = unauthedAccessEnabled,
                    isFirstEmission = isFirstEmission,
                    initialUserDeferred = initialUserDeferred,
                    viewModel = viewModel,
                )
            }

            else -> {}
        }
    }
}
