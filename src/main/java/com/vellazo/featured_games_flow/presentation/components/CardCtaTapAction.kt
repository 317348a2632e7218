/*
 * Defers a CTA tap behind a location-permission request: it stores the tap handler in shared state
 * and raises the flag that asks for permission.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.runtime.MutableState

private class CardCtaTapAction(
    private val onCardCtaTapped: () -> Unit,
    private val afterLocationPermitted: MutableState<() -> Unit>,
    private val showLocationPermission: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Remember the CTA action to run once location permission is granted, then ask for it
        afterLocationPermitted.value = onCardCtaTapped
        // This is set after the handler is stored, so whatever reacts to this flag finds the
        // pending action.
        showLocationPermission.value = true
    }
}
