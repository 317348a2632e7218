package com.vellazo.featured_games_flow.state.mvi

/**
 * Base interface for screen sub-states.
 */
sealed interface ScreenSubState
