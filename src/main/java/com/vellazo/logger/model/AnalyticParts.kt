package com.vellazo.logger.model

enum class AnalyticsPages { Home, LocationPicker }

enum class AnalyticsActions { Pressed, Swiped }

enum class AnalyticProperty { UnauthenticatedUser }

/** One analytic event: the page, the item on it and what was done. */
data class AnalyticParts(
    val page: AnalyticsPages,
    val item: String? = null,
    val action: AnalyticsActions? = null,
    val properties: Map<AnalyticProperty, String> = emptyMap(),
)
