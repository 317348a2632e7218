/*
 * Fetches the signed-in user with a GET of /user and maps it into a LucraUser. The user flow makes
 * one fetch per collection on the IO dispatcher, while waitForLoggedInStateAndGetId polls once a
 * second until a user appears. A failed request, a blank body or a literal null all count as
 * signed out.
 */
package com.vellazo.data.repository

import com.vellazo.LucraUser
import com.vellazo.data.network.BackendClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

interface UserRepository {
    /** The signed-in user, or null while signed out. */
    val user: Flow<LucraUser?>

    /** Suspends until a user is signed in and gives their id. */
    suspend fun waitForLoggedInStateAndGetId(): String
}

@Serializable
private data class UserDto(
    val id: String,
    val username: String,
    val avatarUrl: String? = null,
    val combinedFunds: Double? = null,
    val verificationLevel: Int = 0,
    val demographics: Map<String, String>? = null,
)

class HttpUserRepository(private val client: BackendClient) : UserRepository {
    override val user: Flow<LucraUser?> = flow { emit(fetchUser()) }.flowOn(Dispatchers.IO)

    override suspend fun waitForLoggedInStateAndGetId(): String = withContext(Dispatchers.IO) {
        var user = fetchUser()
        // The polling has no limit; while signed out, only cancelling the caller ends the wait.
        while (user == null) {
            delay(1000)
            user = fetchUser()
        }
        user.id
    }

    private fun fetchUser(): LucraUser? {
        val text = runCatching { client.get("/user") }.getOrNull() ?: return null
        if (text.isBlank() || text.trim() == "null") return null
        // A body that is not a valid user throws here, unlike a failed request, which returns
        // null.
        val dto = backendJson.decodeFromString<UserDto>(text)
        // When combinedFunds is absent, null is passed in place of the private info.
        return LucraUser(
            dto.id, dto.username, dto.avatarUrl, dto.combinedFunds?.let { LucraUser.PrivateInfo(it) },
            dto.verificationLevel, dto.demographics,
        )
    }
}
