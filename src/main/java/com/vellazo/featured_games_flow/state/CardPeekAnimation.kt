/*
 * Holds one process-wide flag, backed by Compose snapshot state, that goes from false to true once
 * and is never reset.
 */
package com.vellazo.featured_games_flow.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Stateful object that allows us to share the state of whether or not the
 * initial peek animation has been shown.
 */
object CardPeekAnimation {
    /**
     * Snapshot state, so composables that read wasShown recompose when setToShown flips it.
     */
    private var shownPeekAnimation by mutableStateOf(false)

    fun setToShown() { shownPeekAnimation = true }
    fun wasShown(): Boolean = shownPeekAnimation
}
