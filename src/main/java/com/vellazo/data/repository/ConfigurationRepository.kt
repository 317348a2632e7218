/*
 * Fetches the tenant configuration with one GET of /configuration the first time
 * latestConfiguration is read, and holds it in a state flow. A network or decode failure is stored
 * as null, and nothing here fetches it again.
 */
package com.vellazo.data.repository

import com.vellazo.data.network.BackendClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Configuration(
    val unauthedAccessEnabled: Boolean = false,
    val deferKycUntilWithdrawal: Boolean = false,
    val locationPickerImage: String? = null,
)

interface ConfigurationRepository {
    /** The tenant configuration, fetched on first read; null when the backend can't be reached. */
    val latestConfiguration: StateFlow<Configuration?>
}

class HttpConfigurationRepository(private val client: BackendClient) : ConfigurationRepository {
    override val latestConfiguration: StateFlow<Configuration?> by lazy {
        MutableStateFlow(runCatching { backendJson.decodeFromString<Configuration>(client.get("/configuration")) }.getOrNull())
    }
}

/**
 * The other repositories share this instance: unknown response fields are ignored and absent
 * nullable fields read as null.
 */
internal val backendJson = Json { ignoreUnknownKeys = true; explicitNulls = false }
