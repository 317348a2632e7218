/*
 * Runs tournament calls as BackendClient request flows. Look-ups decode the JSON response, while
 * join and the reward actions POST, ignore the body and give Unit once the call succeeds. Rewards
 * and locations are decoded into private DTOs and mapped to the matchup module's UserReward and
 * TournamentLocation.
 */
package com.vellazo.data.repository.tournament_repository

import com.vellazo.common.Async
import com.vellazo.data.network.BackendClient
import com.vellazo.data.repository.backendJson
import com.vellazo.matchup.TournamentLocation
import com.vellazo.matchup.UserReward
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable
import java.time.Instant

/** A tournament found by its private join code. */
@Serializable
data class CodeTournament(val id: String, val title: String)

interface TournamentRepository {
    fun tournamentByCode(code: String): Flow<Async<CodeTournament>>
    fun joinTournament(tournamentId: String, userId: String): Flow<Async<Unit>>
    fun getUserRewards(filterExpired: Boolean): Flow<Async<List<UserReward>>>
    fun markRewardClaimed(rewardId: String): Flow<Async<Unit>>
    fun markRewardsViewed(rewardIds: List<String>): Flow<Async<Unit>>
    fun queryTournamentLocations(): Flow<Async<List<TournamentLocation>>>
}

@Serializable
private data class RewardDto(
    val rewardId: String,
    val matchupId: String,
    val matchupTitle: String,
    val title: String,
    val claimUrl: String,
    val createdAt: String? = null,
)

@Serializable
private data class LocationDto(
    val id: String,
    val displayName: String,
    val shortName: String,
    val city: String,
    val state: String,
    val isOnlineLocation: Boolean = false,
)

class HttpTournamentRepository(private val client: BackendClient) : TournamentRepository {
    override fun tournamentByCode(code: String) = client.request {
        backendJson.decodeFromString<CodeTournament>(get("/tournaments/by-code", mapOf("code" to code)))
    }

    override fun joinTournament(tournamentId: String, userId: String) = client.request {
        // The response body is discarded; only a non-2xx status or a network error makes this
        // Fail.
        post("/tournaments/$tournamentId/join", mapOf("userId" to userId)); Unit
    }

    override fun getUserRewards(filterExpired: Boolean) = client.request {
        // filterExpired is always sent, as true or false.
        backendJson.decodeFromString<List<RewardDto>>(get("/rewards", mapOf("filterExpired" to filterExpired))).map {
            // createdAt must be ISO-8601 instant text. An absent one becomes null, but a value
            // Instant.parse rejects makes the whole list Fail.
            UserReward(it.rewardId, it.matchupId, it.matchupTitle, it.title, it.claimUrl, it.createdAt?.let(Instant::parse))
        }
    }

    override fun markRewardClaimed(rewardId: String) = client.request { post("/rewards/$rewardId/claim"); Unit }

    override fun markRewardsViewed(rewardIds: List<String>) =
        client.request { post("/rewards/viewed", mapOf("ids" to rewardIds)); Unit }

    override fun queryTournamentLocations() = client.request {
        backendJson.decodeFromString<List<LocationDto>>(get("/locations")).map {
            // isOnlineLocation is false when the field is absent.
            TournamentLocation(it.id, it.displayName, it.shortName, it.city, it.state, it.isOnlineLocation)
        }
    }
}
