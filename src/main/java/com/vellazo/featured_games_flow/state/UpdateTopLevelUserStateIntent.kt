/*
 * Applies a changed signed-in user to the featured games state. The new user is compared with the
 * one held in an Authed user state. If they differ, the user is wrapped in Authed and written to
 * the top-level state. It is also written to the current sub-state when that is a featured games
 * list or a location selection screen, and then the view model is asked for a silent reload.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.UserState

import org.orbitmvi.orbit.syntax.Syntax

internal class UpdateTopLevelUserStateIntent(
    private val newUser: LucraUser,
    private val model: FeaturedGamesViewModel,
) {
    suspend operator fun invoke(intent: Syntax<State, SideEffect>) {
        val currentSubState = intent.state.screenSubState
        // A user state that is not Authed casts to null, which never equals the non-null newUser,
        // so it always counts as updated.
        val userUpdated = (intent.state.user as? UserState.Authed)?.user != newUser

        if (userUpdated) {
            val newUserState = UserState.Authed(newUser)
            intent.reduce {
                state.copy(
                    user = newUserState,
                    screenSubState = when (currentSubState) {
                        is GameListScreenState.FeaturedGames -> currentSubState.copy(user = newUserState)
                        is LocationSelectionScreenState -> currentSubState.copy(user = newUserState)
                        else -> currentSubState
                    },
                )
            }
            model.silentReloadFeaturedGames()
        }
    }
}
