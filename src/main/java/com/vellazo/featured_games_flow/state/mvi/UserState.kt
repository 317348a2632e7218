/*
 * Tells whether a user is signed in. Only Authed carries the LucraUser.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.LucraUser

sealed interface UserState {
    data class Authed(val user: LucraUser) : UserState
    data object UnAuthed : UserState
}
