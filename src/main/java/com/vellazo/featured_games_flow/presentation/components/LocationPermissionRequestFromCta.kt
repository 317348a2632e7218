/*
 * Routes a call-to-action tap through the location-permission prompt by parking the action in
 * shared state and setting the prompt's visibility flag.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.runtime.MutableState

internal class LocationPermissionRequestFromCta(
    private val onCardCtaTapped: () -> Unit,
    private val afterLocationPermitted: MutableState<(() -> Unit)?>,
    private val showLocationPermission: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The action waits here for whoever reads this state; repeated taps overwrite it rather
        // than stacking.
        afterLocationPermitted.value = onCardCtaTapped
        showLocationPermission.value = true
    }
}
