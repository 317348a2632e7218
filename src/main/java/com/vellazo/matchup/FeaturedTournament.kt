/*
 * A tournament as the featured games home shows it, with the rules that turn its dates, entrants
 * and rewards into card text.
 */
package com.vellazo.matchup

import java.time.Instant

/**
 * Holds the raw values the feed sends. The derived members below work on those values alone and
 * keep no state of their own.
 */
data class FeaturedTournament(
    val id: String,
    val name: String,
    val buyIn: Double,
    val numOfParticipants: Int,
    val maxNumOfParticipants: Int,
    val topParticipant: FeaturedTournamentParticipant?,
    val status: MatchupType.Status,
    val imageUrl: String?,
    val expiresAt: String?,
    val startsAt: String?,
    val game: FeaturedRecreationalGameDetails?,
    val rewardStructure: List<FeaturedTournamentRewardStructure>,
    val rewardType: TournamentMatchupType.RewardType,
    val visibilityLevel: MatchupVisibilityLevel,
    val isUserInTournament: Boolean,
    val totalPrize: Double,
    val userAsParticipant: FeaturedTournamentParticipant? = null,
) {
    data class FeaturedTournamentParticipant(
        val id: String,
        val username: String,
        val place: Int?,
        val avatarUrl: String?,
        val score: String?,
        val isUserTied: Boolean,
        val rewardValue: Double?,
    )

    data class FeaturedTournamentRewardStructure(
        val position: Int,
        val positionOverride: Int?,
        val rewardValue: Double?,
    )

    val isUserPresent: Boolean get() = isUserInTournament
    val buyInAmount: Double get() = buyIn
    val poolNetAmount: Double get() = totalPrize
    /**
     * Finds the first reward entry whose positionOverride, or position when there is no override,
     * equals 1. For example, entries (position 2, override 1, 10.0) and (position 1, override 2,
     * 5.0) give 10.0. No match, or a null rewardValue, gives 0.0.
     */
    val firstPlacePrize: Double
        get() = rewardStructure.firstOrNull { (it.positionOverride ?: it.position) == 1 }?.rewardValue ?: 0.0
    /**
     * Only an exact 0.0 counts as free. A buy-in of 2.5 reads "$2.50 Entry".
     */
    val buyInEntryText: String
        get() = if (buyIn == 0.0) "Free Entry" else "$" + "%.2f".format(buyIn) + " Entry"

    /**
     * A missing or unparseable startsAt counts as already started, so this returns false.
     */
    fun isNotStarted(now: Instant = Instant.now()): Boolean =
        startsAt?.let { runCatching { Instant.parse(it) }.getOrNull() }?.isAfter(now) ?: false

    /**
     * CLOSED or CANCELED ends a tournament whatever its dates. Otherwise it is finished only once
     * a parseable expiresAt lies before now.
     */
    fun isFinished(now: Instant = Instant.now()): Boolean =
        status == MatchupType.Status.CLOSED || status == MatchupType.Status.CANCELED ||
            (expiresAt?.let { runCatching { Instant.parse(it) }.getOrNull() }?.isBefore(now) ?: false)

    /**
     * Each check reads the clock on its own. A tournament with neither date is running unless it
     * is closed or canceled.
     */
    fun isStartedAndNotEnded(): Boolean = !isNotStarted() && !isFinished()

    /**
     * The checks run in order, so joining wins over a full tournament. Full means
     * numOfParticipants >= maxNumOfParticipants, so a max of 0 marks every non-joined user as
     * full.
     */
    fun tournamentState(): TournamentState = when {
        isUserPresent -> TournamentState.Joined
        numOfParticipants >= maxNumOfParticipants -> TournamentState.NotJoinedMaxParticipants
        else -> TournamentState.NotJoined
    }
}

sealed interface TournamentState {
    data object NotJoined : TournamentState
    data object NotJoinedMaxParticipants : TournamentState
    data object Joined : TournamentState
}

sealed interface MatchupVisibilityLevel {
    data object Public : MatchupVisibilityLevel
    data object PrivateViewable : MatchupVisibilityLevel
    data object PrivateHidden : MatchupVisibilityLevel
}

object MatchupType {
    enum class Status {
        PENDING, CONFIRMED, CLOSED, CANCELED, UNKNOWN;

        companion object {
            /**
             * Matches case-insensitively by uppercasing the input. For example, "closed" gives
             * CLOSED, and any unknown name gives UNKNOWN.
             */
            fun from(value: String): Status = entries.firstOrNull { it.name == value.uppercase() } ?: UNKNOWN
        }
    }
}

object TournamentMatchupType {
    enum class RewardType {
        POOL_TOURNAMENT_CASH_FIXED_REWARD,
        POOL_TOURNAMENT_CASH_PERCENTAGE_REWARD,
        POOL_TOURNAMENT_NO_REWARD,
        UNKNOWN;

        companion object {
            /**
             * Unlike Status.from, the name must match exactly, case included. Anything else gives
             * UNKNOWN.
             */
            fun from(value: String): RewardType = entries.firstOrNull { it.name == value } ?: UNKNOWN
        }
    }
}
