/*
 * Queues the CTA tap handler until location permission is granted and raises the flag that
 * triggers the permission request.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.runtime.MutableState

private class CardCtaTapAltAction(
    private val onCardCtaTapped: () -> Unit,
    private val afterLocationPermitted: MutableState<() -> Unit>,
    private val showLocationPermission: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Remember the CTA action to run once location permission is granted, then ask for it
        afterLocationPermitted.value = onCardCtaTapped
        // This is written second, so the stored handler is already in place when this flag turns
        // true.
        showLocationPermission.value = true
    }
}
