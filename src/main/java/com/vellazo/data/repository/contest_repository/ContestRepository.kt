/*
 * Runs each contest call as a BackendClient request, a flow of Loading followed by Success or
 * Fail. A recreational game is decoded from GET /games/{id}. Creating one POSTs to
 * /games/{id}/create with the user id as a query parameter and returns the new game's id. The
 * featured feed decodes rows from GET /featured-games and hands each row's tournaments array,
 * re-serialized to text, to parseHomeTournaments.
 */
package com.vellazo.data.repository.contest_repository

import com.vellazo.common.Async
import com.vellazo.data.network.BackendClient
import com.vellazo.data.repository.backendJson
import com.vellazo.featured_games_flow.data.forge.parseHomeTournaments
import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

interface ContestRepository {
    /** The legacy contest feed: rows of tournaments for a location. */
    fun queryFeaturedGamesItems(locationId: String?, isAuthed: Boolean): Flow<Async<List<FeaturedGameRow>>>

    /** A recreational game by its id. */
    fun getRecreationalGame(gameId: String): Flow<Async<RecreationalGame>>

    /** Creates a game of the recreational game for the user and gives the new game's id. */
    fun createRecreationalGame(gameId: String, userId: String): Flow<Async<String>>
}

@Serializable
data class RecreationalGame(val id: String, val name: String, val description: String? = null, val buyIn: Double = 0.0)

@Serializable
private data class CreatedGameDto(val id: String)

@Serializable
private data class FeaturedRowDto(
    val order: Int = 0,
    val title: String,
    val description: String = "",
    val tournaments: JsonArray = JsonArray(emptyList()),
)

class HttpContestRepository(private val client: BackendClient) : ContestRepository {
    /**
     * A null locationId is left out of the query, while isAuthed is always sent as true or false.
     */
    override fun queryFeaturedGamesItems(locationId: String?, isAuthed: Boolean) = client.request {
        val rows = backendJson.decodeFromString<List<FeaturedRowDto>>(
            get("/featured-games", mapOf("locationId" to locationId, "isAuthed" to isAuthed))
        )
        // Rows keep the backend's order; the order field is passed through, not used to sort.
        rows.map { FeaturedGameRow(it.order, it.title, it.description, parseHomeTournaments(it.tournaments.toString()).items) }
    }

    override fun getRecreationalGame(gameId: String) = client.request {
        backendJson.decodeFromString<RecreationalGame>(get("/games/$gameId"))
    }

    override fun createRecreationalGame(gameId: String, userId: String) = client.request {
        backendJson.decodeFromString<CreatedGameDto>(post("/games/$gameId/create", mapOf("userId" to userId))).id
    }
}
