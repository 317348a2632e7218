/*
 * One card of the featured games home: a recreational game, a tournament, or a row item that only
 * names one of them.
 */
package com.vellazo.matchup

data class FeaturedGameItem(
    val title: String,
    val subtitle: String?,
    val row: Int,
    val order: Int,
    val tournamentId: String?,
    val isUserPresent: Boolean,
    val type: String,
    val gameId: String?,
    val tenantId: String?,
    val game: FeaturedRecreationalGameDetails?,
    val tournament: FeaturedTournament?,
    val isJoinable: Boolean,
    val reminders: List<ReminderItem> = emptyList(),
) {
    fun isGame(): Boolean = tournament == null && game != null

    val displayName: String
        get() = tournament?.name ?: game?.title ?: title

    val description: String?
        get() = game?.details ?: subtitle

    val cardBackgroundImage: String?
        get() = tournament?.imageUrl ?: tournament?.game?.imageBgUrl ?: game?.imageBgUrl ?: game?.imageUrl
}

/** The card layouts a featured item asks for. */
enum class FeatureType(val rawValue: String) {
    BIG("BIG"),
    DEFAULT("DEFAULT"),
}

data class FeaturedRecreationalGameDetails(
    val id: String,
    val title: String,
    val details: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    val imageBgUrl: String?,
    val howToWin: GamesMoreInfoData? = null,
    val minigameEnabled: Boolean = false,
)

data class GamesMoreInfoData(
    val name: String,
    val details: String?,
    val instructions: String?,
)

data class ReminderItem(
    val matchupId: String,
    val title: String,
    val description: String,
    val iconType: String,
)

data class TournamentLocation(
    val id: String,
    val displayName: String,
    val shortName: String,
    val city: String,
    val state: String,
    val isOnlineLocation: Boolean,
)

/** One leaderboard line as the rank component shows it. */
data class UiTournamentLeaderboardRow(
    val username: String,
    val rewardText: String,
    val score: String?,
    val place: Int?,
    val id: String,
)
