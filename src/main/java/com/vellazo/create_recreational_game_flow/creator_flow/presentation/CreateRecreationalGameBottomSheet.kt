/*
 * Renders the view model's state inside a modal bottom sheet. Ready shows the game's name, its
 * optional description, its price and one action button chosen by the state's NextStep. Error
 * shows the message, and every other state shows the loading icon. Only the Create button calls
 * back into the view model; the other three steps hand control to the caller's navigation
 * callbacks. The sheet never calls setGameId, so the caller must set the game on the view model
 * before anything but the loading icon can appear.
 */
package com.vellazo.create_recreational_game_flow.creator_flow.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vellazo.VerificationProcedure
import com.vellazo.core.designsystem.component.LoadingIcon
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.create_recreational_game_flow.creator_flow.state.CreateRecreationalGameViewModel
import com.vellazo.create_recreational_game_flow.creator_flow.state.CreateRecreationalGameViewModel.NextStep
import com.vellazo.create_recreational_game_flow.creator_flow.state.CreateRecreationalGameViewModel.UiState

/** Shows the set game and creates a game of it, or sends the user to what they lack first. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateRecreationalGameBottomSheet(
    onDismissRequest: () -> Unit,
    onRecGameSelected: (gameId: String) -> Unit,
    goToAddFunds: () -> Unit,
    startVerification: (VerificationProcedure, addFunds: Boolean) -> Unit,
    navigateToCollectDemographicInfo: () -> Unit,
    viewModel: CreateRecreationalGameViewModel,
) {
    // collectAsState recomposes the sheet on each new state, and the Created check above it relies
    // on that; the LaunchedEffect keyed on the Created value reports its contest id once per
    // distinct Created state.
    val state by viewModel.state.collectAsState()
    (state as? UiState.Created)?.let { created -> LaunchedEffect(created) { onRecGameSelected(created.contestId) } }
    // Dismissing only calls onDismissRequest, and the view model keeps its state and game id.
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        Column(Modifier.padding(16.dp)) {
            when (val current = state) {
                is UiState.Ready -> {
                    Text(current.game.name)
                    current.game.description?.let { Text(it) }
                    // A buy-in of exactly 0.0 reads "Free to play"; otherwise it shows two
                    // decimals in the device's default locale, so 5.0 shows as "Buy-in $5.00".
                    Text(if (current.game.buyIn == 0.0) "Free to play" else "Buy-in $" + "%.2f".format(current.game.buyIn))
                    when (current.next) {
                        NextStep.Create -> PrimaryButton("Create Game", onClick = viewModel::createGame)
                        NextStep.AddFunds -> PrimaryButton("Add Funds", onClick = goToAddFunds)
                        // Verification is always full KYC, with the addFunds flag passed as true.
                        NextStep.Verify -> PrimaryButton("Verify Identity", onClick = {
                            startVerification(VerificationProcedure.FullKYCVerification, true)
                        })
                        NextStep.CollectDemographics -> PrimaryButton("Add Your Details", onClick = navigateToCollectDemographicInfo)
                    }
                }
                is UiState.Error -> Text(current.message)
                else -> LoadingIcon()
            }
        }
    }
}
