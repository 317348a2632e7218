/*
 * Puts a card's tap action behind a location-permission prompt by storing the action in shared
 * state and raising the flag that shows the prompt.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.runtime.MutableState

internal class LocationPermissionRequestFromCard(
    private val onCardCtaTapped: () -> Unit,
    private val afterLocationPermitted: MutableState<(() -> Unit)?>,
    private val showLocationPermission: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A later invocation replaces any action still pending rather than queueing it.
        afterLocationPermitted.value = onCardCtaTapped
        showLocationPermission.value = true
    }
}
