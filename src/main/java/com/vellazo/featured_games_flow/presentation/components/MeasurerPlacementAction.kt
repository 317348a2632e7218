/*
 * Wraps the measurer's layout pass as a placement lambda, which places the measurables using the
 * placeables already measured into the map.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class MeasurerPlacementAction(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) =
        with(measurer) {
            placementScope.performLayout(measurables, placeableMap)
        }
}
