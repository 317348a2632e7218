/*
 * Exposes the Forge home endpoints as raw JSON text wrapped in BackendClient flows and leaves
 * parsing to the feature's parser. Only the tournaments rail is inspected here: its pagination
 * block yields the next page's offset, which is returned beside the untouched JSON. BackendClient
 * leaves null or empty filters out of the query.
 */
package com.vellazo.data.repository.featured_page

import com.vellazo.common.Async
import com.vellazo.data.network.BackendClient
import com.vellazo.featured_games_flow.data.forge.RailPagination
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** One page of the home tournaments rail, as the backend sent it, and where the next one starts. */
data class HomeTournamentsPage(val itemsJson: String, val nextOffset: Int?)

/** The Forge home: its JSON is parsed by the feature's data/forge parser. */
interface FeaturedPageRepository {
    fun getHomeJson(locationId: String?): Flow<Async<String>>
    fun getHomeRemindersJson(): Flow<Async<String>>
    fun getMyLeaderboardPositionJson(tournamentId: String): Flow<Async<String>>
    fun getHomeTournaments(
        locationId: String?,
        titleSearch: String?,
        gameId: String?,
        buyInType: String?,
        prizeType: String?,
        tagIds: List<String>,
        limit: Int,
        offset: Int,
    ): Flow<Async<HomeTournamentsPage>>
}

class HttpFeaturedPageRepository(private val client: BackendClient) : FeaturedPageRepository {
    override fun getHomeJson(locationId: String?) = client.request { get("/user/home", mapOf("locationId" to locationId)) }

    override fun getHomeRemindersJson() = client.request { get("/user/home/reminders") }

    override fun getMyLeaderboardPositionJson(tournamentId: String) =
        client.request { get("/leaderboard/me", mapOf("tournamentId" to tournamentId)) }

    override fun getHomeTournaments(
        locationId: String?,
        titleSearch: String?,
        gameId: String?,
        buyInType: String?,
        prizeType: String?,
        tagIds: List<String>,
        limit: Int,
        offset: Int,
    ) = client.request {
        // tagIds go as one comma-joined value, so ["a","b"] becomes tagIds=a%2Cb, and an empty
        // list is left out.
        val json = get(
            "/user/home/tournaments",
            mapOf(
                "locationId" to locationId, "titleSearch" to titleSearch, "gameId" to gameId,
                "buyInType" to buyInType, "prizeType" to prizeType, "tagIds" to tagIds,
                "limit" to limit, "offset" to offset,
            ),
        )
        // A response with no pagination object gives a null nextOffset.
        val pagination = Json.parseToJsonElement(json).jsonObject["pagination"]?.jsonObject
        val next = pagination?.let { page ->
            fun field(name: String) = page[name]!!.jsonPrimitive.int
            // The next offset is whatever RailPagination derives from the three values the backend
            // returned, not from the limit and offset sent.
            RailPagination(limit = field("limit"), offset = field("offset"), total = field("total")).nextOffset
        }
        // itemsJson is the whole response text, pagination included.
        HomeTournamentsPage(json, next)
    }
}
