package com.vellazo.featured_games_flow.state

import com.vellazo.LucraUser
import com.vellazo.featured_games_flow.data.forge.HomeMyLeaderboard
import com.vellazo.matchup.FeaturedTournament

/** The signed-in user's own leaderboard line as the participant shown on a joined tournament card. */
internal fun HomeMyLeaderboard.toParticipant(user: LucraUser) = FeaturedTournament.FeaturedTournamentParticipant(
    id = user.idString,
    username = user.username,
    place = place,
    avatarUrl = user.avatarUrl,
    score = score,
    isUserTied = false,
    rewardValue = rewardValue,
)
