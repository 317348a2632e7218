/*
 * Merges a freshly emitted user into the view model state. The top-level user and any screen
 * sub-state that carries its own user copy are replaced together in a single reduce, and a silent
 * reload of featured games follows. An equal user does nothing.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.state.mvi.GameListScreenState
import com.vellazo.featured_games_flow.state.mvi.LocationSelectionScreenState
import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import com.vellazo.featured_games_flow.state.mvi.UserState
import org.orbitmvi.orbit.syntax.Syntax

/** Pushes changes of the LucraUser model into the ViewModel state and its screen
 * sub-state, then silently reloads the featured games */
internal class UpdateTopLevelUserStateLambda(
    private val user: LucraUser,
    private val viewModel: FeaturedGamesViewModel,
) {
    suspend operator fun invoke(syntax: Syntax<State, SideEffect>) {
        val gameListScreenState = syntax.state.screenSubState
        // A current user that is not Authed maps to null, so userChanged is true and the unauthed
        // state is replaced by Authed(user). The check uses equals, so a user equal to the stored
        // one causes no reduce and no reload.
        val currentUserState = syntax.state.user as? UserState.Authed
        val userChanged = currentUserState?.user != user

        if (userChanged) {
            val userState = UserState.Authed(user)

            syntax.reduce {
                state.copy(
                    user = userState,
                    screenSubState = when (gameListScreenState) {
                        is GameListScreenState.FeaturedGames -> gameListScreenState.copy(user = userState)
                        is LocationSelectionScreenState -> gameListScreenState.copy(user = userState)
                        else -> gameListScreenState
                    }
                )
            }
            // Runs after the reduce, and only when the user actually changed.
            viewModel.silentReloadFeaturedGames()
        }
    }
}
