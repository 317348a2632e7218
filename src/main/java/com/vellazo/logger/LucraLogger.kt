/*
 * Formats analytic parts into one Timber info line under the Analytics tag. The line holds the
 * page, item and action names, followed by each property as key=value.
 */
package com.vellazo.logger

import com.vellazo.logger.model.AnalyticParts
import timber.log.Timber

/** Writes each analytic event as one readable log line. */
class LucraLogger {
    fun logAnalytic(parts: AnalyticParts) {
        val event = listOfNotNull(parts.page.name, parts.item, parts.action?.name).joinToString(" ")
        val properties = parts.properties.entries.joinToString("") { " ${it.key}=${it.value}" }
        Timber.tag("Analytics").i("analytic %s%s", event, properties)
    }

    fun trackFromParts(parts: AnalyticParts) = logAnalytic(parts)
}
