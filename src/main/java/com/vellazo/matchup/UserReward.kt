package com.vellazo.matchup

import com.vellazo.core.designsystem.component.tournament.PrizeBottomSheetData
import java.time.Instant

/** A prize the user won in a matchup, claimed through its link. */
data class UserReward(
    val rewardId: String,
    val matchupId: String,
    val matchupTitle: String,
    val title: String,
    val claimUrl: String,
    val createdAt: Instant?,
)

fun UserReward.toPrizeBottomSheetData() = PrizeBottomSheetData(
    rewardId = rewardId,
    title = title,
    matchTitle = matchupTitle,
    claimUrl = claimUrl,
)
