/*
 * Forwards a side effect to Orbit's postSideEffect, giving the state helpers one shared entry
 * point.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.featured_games_flow.state.mvi.SideEffect
import com.vellazo.featured_games_flow.state.mvi.State
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<State, SideEffect>.sendSideEffect(sideEffect: SideEffect) = postSideEffect(sideEffect)
