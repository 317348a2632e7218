package com.vellazo.featured_games_flow.data.forge

import com.vellazo.featured_games_flow.state.mvi.FeaturedGameRow
import com.vellazo.featured_games_flow.state.mvi.GameFilterOption
import com.vellazo.featured_games_flow.state.mvi.TagFieldType
import com.vellazo.featured_games_flow.state.mvi.TenantCustomField
import com.vellazo.featured_games_flow.state.mvi.TenantTagOption
import com.vellazo.matchup.FeatureType
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.FeaturedRecreationalGameDetails
import com.vellazo.matchup.FeaturedTournament
import com.vellazo.matchup.GamesMoreInfoData
import com.vellazo.matchup.MatchupType
import com.vellazo.matchup.MatchupVisibilityLevel
import com.vellazo.matchup.ReminderItem
import com.vellazo.matchup.TournamentMatchupType

/**
 * The "Featured Games Service" (Forge) API.
 * DTO → UI mappers.
 *
 * Pure functions.
 */

internal fun FeaturedPageResponseDto.toMappedHomePage(): MappedHomePage {
    // The first group holding tournament items is shown as the rail; the other groups become shelves.
    val railGroup = groups.firstOrNull { group -> group.items.any { it.tournament != null || it.tournamentId != null } }
    // The rail group is left out by reference identity, not equality. Rows sort ascending by
    // sortOrder, and items sort by itemOrder within each row. sortedBy is stable, so ties keep the
    // server's order.
    val rows = groups
        .filter { it !== railGroup }
        .sortedBy { it.sortOrder }
        .map { group ->
            FeaturedGameRow(
                rowOrder = group.sortOrder,
                title = group.title,
                description = group.description.orEmpty(),
                items = group.items.sortedBy { it.itemOrder }.map { it.toFeaturedGameItem(group) },
            )
        }

    // The rail group adds only its title and description here. Both stay null when no group holds
    // a tournament. A missing availableFilters, or a missing list inside it, gives empty lists
    // rather than null.
    return MappedHomePage(
        shelfRows = rows,
        railTitle = railGroup?.title,
        railDescription = railGroup?.description,
        availableGames = availableFilters?.games?.map {
            // Each filter option keeps the server's gameId as its id, so selections can be matched
            // back to games.
            GameFilterOption(gameId = it.gameId, name = it.name)
        } ?: emptyList(),
        tenantCustomFields = availableFilters?.tagGroups?.map { it.toTenantCustomField() } ?: emptyList(),
    )
}

/**
 * The field-type check ignores case, so "multi_select" and "MULTI_SELECT" both give MULTI_SELECT.
 * A null or any other value falls back to SINGLE_SELECT.
 */
private fun ForgeTagGroupDto.toTenantCustomField() = TenantCustomField(
    label = label,
    fieldType = if (fieldType?.uppercase() == "MULTI_SELECT") TagFieldType.MULTI_SELECT else TagFieldType.SINGLE_SELECT,
    options = tags.map { TenantTagOption(id = it.id, value = it.value) },
)

/**
 * A null iconType becomes an empty type string. The cards keep the order they arrive in.
 */
internal fun List<ForgeReminderCardDto>.toReminderItems() = map {
    // The inline reminder mapping in toFeaturedGameItem builds the same ReminderItem, so a change
    // here should be mirrored there.
    ReminderItem(
        matchupId = it.matchupId,
        title = it.title,
        description = it.description,
        iconType = it.iconType ?: "",
    )
}

// One shelf item: the row's title, description and order come from its group.
private fun FeaturedItemDto.toFeaturedGameItem(group: FeaturedGroupDto) = FeaturedGameItem(
    title = group.title,
    subtitle = group.description,
    row = group.sortOrder,
    order = itemOrder,
    tournamentId = tournamentId,
    isUserPresent = isUserPresent,
    type = type,
    gameId = gameId,
    tenantId = tenantId,
    game = game?.toDomain(),
    tournament = tournament?.toDomain(isUserPresent),
    isJoinable = canJoinTournament ?: false,
    reminders = reminderCards.map {
        // This is the same field mapping as toReminderItems, applied to the item's own reminder
        // cards.
        ReminderItem(
            matchupId = it.matchupId,
            title = it.title,
            description = it.description,
            iconType = it.iconType ?: "",
        )
    },
)

// Rail items carry only the tournament; the shelf fields stay empty.
internal fun ForgeTournamentDto.toRailFeaturedGameItem() = FeaturedGameItem(
    title = "",
    subtitle = null,
    row = 0,
    order = 0,
    tournamentId = id,
    isUserPresent = isUserPresent,
    type = FeatureType.BIG.rawValue,
    gameId = gameId,
    tenantId = null,
    game = null,
    tournament = toDomain(isUserPresent),
    isJoinable = canJoinTournament ?: false,
)

/**
 * Without howToWin the details stay null. A how-to-win block without a name gets an empty name.
 */
private fun ForgeRecreationalGameDto.toDomain() = FeaturedRecreationalGameDetails(
    id = gameId,
    title = name,
    details = description,
    iconUrl = iconUrl,
    imageUrl = imageUrl,
    imageBgUrl = imageBgUrl,
    howToWin = howToWin?.let {
        GamesMoreInfoData(
            name = it.name ?: "",
            details = it.description,
            instructions = it.instructions,
        )
    },
    minigameEnabled = minigameEnabled,
)

/**
 * isPresent comes from the enclosing item and becomes isUserInTournament. A buyIn that won't
 * parse, such as "", gives 0.0, while "5.00" gives 5.0. A null maxParticipants becomes
 * Int.MAX_VALUE, so the cap never binds. Only the first leaderboard entry becomes topParticipant,
 * and its positionOverride wins over position.
 */
private fun ForgeTournamentDto.toDomain(isPresent: Boolean) = FeaturedTournament(
    id = id,
    name = title,
    buyIn = buyIn.toDoubleOrNull() ?: 0.0,
    numOfParticipants = participantsCount,
    maxNumOfParticipants = maxParticipants ?: Int.MAX_VALUE,
    topParticipant = userLeaderboard.firstOrNull()?.let { entry ->
        FeaturedTournament.FeaturedTournamentParticipant(
            id = entry.userId,
            username = entry.userName ?: "",
            place = entry.positionOverride ?: entry.position,
            avatarUrl = entry.userAvatarUrl,
            score = entry.score,
            isUserTied = entry.isTie,
            rewardValue = entry.rewardValue?.toDoubleOrNull(),
        )
    },
    status = parseForgeStatus(status),
    imageUrl = imageUrl,
    expiresAt = expiresAt,
    startsAt = startsAt,
    game = game?.let {
        // The nested game id falls back to the tournament's gameId and then to "". Fields the
        // nested game doesn't carry stay null.
        FeaturedRecreationalGameDetails(
            id = it.gameId ?: gameId ?: "",
            title = it.name ?: "",
            details = null,
            iconUrl = null,
            imageUrl = null,
            imageBgUrl = it.imageBgUrl,
            minigameEnabled = it.minigameEnabled,
        )
    },
    rewardStructure = rewards.map {
        // Unlike buyIn and totalPrize, a netAmount that won't parse gives a null rewardValue, not
        // 0.0.
        FeaturedTournament.FeaturedTournamentRewardStructure(
            position = it.position,
            positionOverride = it.positionOverride,
            rewardValue = it.netAmount.toDoubleOrNull(),
        )
    },
    rewardType = parseForgeRewardType(type),
    visibilityLevel = parseVisibility(visibility),
    isUserInTournament = isPresent,
    totalPrize = poolTotalNetAmount.toDoubleOrNull() ?: 0.0,
)

// Forge reports running tournaments as ACTIVE; other values go through the shared parser.
private fun parseForgeStatus(forge: String): MatchupType.Status = when (forge.uppercase()) {
    "ACTIVE" -> MatchupType.Status.CONFIRMED
    else -> MatchupType.Status.from(forge)
}

/**
 * The three Forge short names are matched case-insensitively. Any other value goes to
 * RewardType.from in its original, non-uppercased form.
 */
private fun parseForgeRewardType(forge: String): TournamentMatchupType.RewardType = when (forge.uppercase()) {
    "CASH_PERCENTAGE" -> TournamentMatchupType.RewardType.POOL_TOURNAMENT_CASH_PERCENTAGE_REWARD
    "CASH_FIXED" -> TournamentMatchupType.RewardType.POOL_TOURNAMENT_CASH_FIXED_REWARD
    "NO_REWARD" -> TournamentMatchupType.RewardType.POOL_TOURNAMENT_NO_REWARD
    else -> TournamentMatchupType.RewardType.from(forge)
}

/**
 * Only PUBLIC and PRIVATE_VIEWABLE are matched. Any other value, including an empty string,
 * becomes PrivateHidden.
 */
private fun parseVisibility(forge: String): MatchupVisibilityLevel = when (forge.uppercase()) {
    "PUBLIC" -> MatchupVisibilityLevel.Public
    "PRIVATE_VIEWABLE" -> MatchupVisibilityLevel.PrivateViewable
    else -> MatchupVisibilityLevel.PrivateHidden
}

/**
 * positionOverride wins over position, so an override of 3 with a position of 5 gives 3. A
 * rewardValue of "12.5" gives 12.5, and one that won't parse gives null.
 */
internal fun ForgeMyLeaderboardDto.toHomeMyLeaderboard() =
    HomeMyLeaderboard(place = positionOverride ?: position, score = score, rewardValue = rewardValue?.toDoubleOrNull())
