/*
 * Answers a gate by fetching all gates with GET /gates and reading the field named after the enum
 * constant.
 */
package com.vellazo.data.repository.feature_flag

import com.vellazo.data.network.BackendClient
import com.vellazo.data.repository.feature_flag.impl.Gate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.Json

interface FeatureFlagRepository {
    /** Whether the gate is on; a gate the backend doesn't know, or can't answer, is off. */
    suspend fun checkGate(gate: Gate): Boolean
}

class HttpFeatureFlagRepository(private val client: BackendClient) : FeatureFlagRepository {
    override suspend fun checkGate(gate: Gate): Boolean = withContext(Dispatchers.IO) {
        // Each check is a fresh request. A failed call, a non-object body, a missing key or a
        // non-boolean value all give false.
        runCatching {
            Json.parseToJsonElement(client.get("/gates")).jsonObject[gate.name]?.jsonPrimitive?.boolean
        }.getOrNull() ?: false
    }
}
