/*
 * Provides three tournament pieces: a bottom sheet of claimable rewards, a tappable card leading
 * to it, and a one-line leaderboard row for the signed-in user. On each Claim press the sheet
 * reports an analytic first and then passes the reward's link and id to onClaim. It calls
 * onDismiss when it leaves composition. The card and the row only draw what they are given.
 */
package com.vellazo.core.designsystem.component.tournament

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.logger.model.AnalyticParts
import com.vellazo.logger.model.AnalyticsActions
import com.vellazo.logger.model.AnalyticsPages
import com.vellazo.matchup.UiTournamentLeaderboardRow

/** What the claim sheet shows of one reward. */
data class PrizeBottomSheetData(val rewardId: String, val title: String, val matchTitle: String, val claimUrl: String)

/**
 * Lists the rewards, each with a Claim button that calls back with its link and id. Leaving the
 * sheet calls onDismiss (the rewards were seen), then Close calls onClose.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClaimPrizeBottomSheet(
    rewards: List<PrizeBottomSheetData>,
    onClaim: (url: String, rewardId: String) -> Unit,
    onDismiss: () -> Unit,
    onClose: () -> Unit,
    onAnalytic: (AnalyticParts) -> Unit,
) {
    /**
     * onDismiss runs when the sheet leaves composition, not when it opens. The Unit key keeps one
     * effect for the sheet's whole life, so the onDismiss passed at the first composition is the
     * one that runs.
     */
    DisposableEffect(Unit) { onDispose(onDismiss) }
    /**
     * Swiping down, tapping the scrim and Close all call onClose; onDismiss follows only once the
     * caller stops composing the sheet.
     */
    ModalBottomSheet(onDismissRequest = onClose) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Your Rewards", modifier = Modifier.weight(1f))
                TextButton(onClick = onClose) { Text("Close") }
            }
            // Each reward gets its match title, its title and a Claim button; an empty list leaves
            // only the header.
            rewards.forEach { reward ->
                Text(reward.matchTitle)
                Text(reward.title)
                // The Home page analytic is sent before onClaim runs, so the press is recorded
                // first.
                PrimaryButton("Claim", onClick = {
                    onAnalytic(AnalyticParts(AnalyticsPages.Home, "Claim Reward", AnalyticsActions.Pressed))
                    onClaim(reward.claimUrl, reward.rewardId)
                })
            }
        }
    }
}

/**
 * A card where claimCta sits above matchTitle, which sits above subtitleAction.
 */
@Composable
fun ClaimPrizeSection(
    onClaimReward: () -> Unit,
    matchTitle: String,
    subtitleAction: String,
    claimCta: String,
    modifier: Modifier = Modifier,
) {
    // The order is background, then clickable, then padding, so the whole rounded card, its 16 dp
    // padding included, takes the tap.
    Column(modifier.fillMaxWidth().background(Color(0xFF2A1B4A), RoundedCornerShape(12.dp)).clickable(onClick = onClaimReward).padding(16.dp)) {
        Text(claimCta, color = Color.White)
        Text(matchTitle, color = Color.White)
        Text(subtitleAction, color = Color(0xFFB8B8CC))
    }
}

/** The signed-in user's place, name, score and reward on one line. */
@Composable
fun UserLeaderboardRankComponent(row: UiTournamentLeaderboardRow, hasReward: Boolean, modifier: Modifier = Modifier, padding: Dp = 0.dp) {
    Row(modifier.padding(padding), verticalAlignment = Alignment.CenterVertically) {
        // A null place shows "-", and place 3 shows "#3".
        Text(row.place?.let { "#$it" } ?: "-", color = Color.White)
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the name the spare width, which pushes the score and reward to the end.
        Text(row.username, color = Color.White, modifier = Modifier.weight(1f))
        row.score?.let { Text("Score $it", color = Color.White) }
        // The reward text shows only when hasReward is true; it starts with two spaces and uses
        // the same green as success_Light.
        if (hasReward) Text("  " + row.rewardText, color = Color(0xFF4CD98A))
    }
}
