/*
 * Turns raw JSON strings into mapped home-page models: each public function decodes with one
 * shared lenient Json config into a DTO, then maps it through a conversion extension. Only that
 * config is shared, so calls need no order.
 */
package com.vellazo.featured_games_flow.data.forge

import com.vellazo.matchup.ReminderItem
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Forge wire string → mapped models.
 */
private val featuredPageJson = Json {
    // Unknown keys are skipped, missing nullable fields decode as null, and lenient mode accepts
    // relaxed JSON such as unquoted strings.
    ignoreUnknownKeys = true
    explicitNulls = false
    isLenient = true
}

fun parseHome(rawJson: String): MappedHomePage =
    featuredPageJson.decodeFromString<FeaturedPageResponseDto>(rawJson).toMappedHomePage()

/**
 * Parses the contest carousel body, which is either a bare array of [ForgeTournamentDto]
 * or the paginated `{items, pagination}` envelope.
 */
fun parseHomeTournaments(rawJson: String): ParsedTournamentsPage {
    val element = featuredPageJson.parseToJsonElement(rawJson)
    // An object root is read as the paginated envelope, whose pagination stays null when absent.
    return if (element is JsonObject) {
        val envelope = featuredPageJson.decodeFromJsonElement(ForgeTournamentsEnvelopeDto.serializer(), element)
        ParsedTournamentsPage(
            items = envelope.items.map { it.toRailFeaturedGameItem() },
            pagination = envelope.pagination?.let { RailPagination(it.limit, it.offset, it.total) },
        )
    } else {
        // Any other root, such as a bare array, decodes as a plain list with no pagination passed.
        ParsedTournamentsPage(
            items = featuredPageJson
                .decodeFromJsonElement(
                    kotlinx.serialization.builtins.ListSerializer(ForgeTournamentDto.serializer()),
                    element,
                )
                .map { it.toRailFeaturedGameItem() },
        )
    }
}

fun parseReminders(rawJson: String): List<ReminderItem> =
    featuredPageJson
        .decodeFromString(
            kotlinx.serialization.builtins.ListSerializer(ForgeReminderCardDto.serializer()),
            rawJson,
        )
        .toReminderItems()

fun parseMyLeaderboard(rawJson: String): HomeMyLeaderboard =
    featuredPageJson.decodeFromString<ForgeMyLeaderboardDto>(rawJson).toHomeMyLeaderboard()
