/*
 * Loads the recreational game the home picked and creates a game of it for the signed-in user.
 * A user who lacks funds, verification or demographic answers is sent to those first.
 */
package com.vellazo.create_recreational_game_flow.creator_flow.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vellazo.DemographicUserProperties
import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.common.firstCompletion
import com.vellazo.data.repository.contest_repository.RecreationalGame
import com.vellazo.di.SdkDependencies
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * setGameId loads the game and the user into Ready. createGame turns Ready into Created or Error,
 * and resetState returns to Idle so the same id can be loaded again.
 */
class CreateRecreationalGameViewModel(private val deps: SdkDependencies) : ViewModel() {

    /**
     * Idle holds before any id and after a reset, Loading while the game is fetched, Ready with
     * the computed next step, Created with the new game's id, and Error with a message.
     */
    sealed interface UiState {
        data object Idle : UiState
        data object Loading : UiState
        data class Ready(val game: RecreationalGame, val user: LucraUser?, val next: NextStep) : UiState
        data class Created(val contestId: String) : UiState
        data class Error(val message: String) : UiState
    }

    /** What the sheet's button does for this user. */
    enum class NextStep { Create, AddFunds, Verify, CollectDemographics }

    private val _state = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = _state
    /**
     * This is the id last requested, which setGameId compares against to skip repeat calls; only
     * resetState clears it.
     */
    private var gameId: String? = null

    fun setGameId(id: String) {
        // Passing the same id again does nothing, even after that load ended in Error, until
        // resetState runs.
        if (id == gameId) return
        gameId = id
        _state.value = UiState.Loading
        viewModelScope.launch {
            // Only the first user value is taken; null means signed out, which nextStep maps to
            // Create.
            val user = deps.userRepository.user.firstOrNull()
            // A result that is neither Success nor Fail falls back to Idle.
            _state.value = when (val result = deps.contestRepository.getRecreationalGame(id).firstCompletion()) {
                is Success -> UiState.Ready(result(), user, nextStep(result(), user))
                is Fail -> UiState.Error(result.error.message ?: "Could not load the game")
                else -> UiState.Idle
            }
        }
    }

    /**
     * The checks run in order and the first match wins. With deferral on, a user needing
     * demographics gets CollectDemographics even with enough funds; with deferral off,
     * verification is checked before funds. A user holding 5.0 against a 10.0 buy-in who passes
     * those checks gets AddFunds, and a user with no private info counts as having 0.0.
     */
    private fun nextStep(game: RecreationalGame, user: LucraUser?): NextStep {
        // A missing configuration counts as not deferring KYC.
        val deferKyc = deps.configurationRepository.latestConfiguration.value?.deferKycUntilWithdrawal ?: false
        return when {
            user == null || game.buyIn == 0.0 -> NextStep.Create
            deferKyc && user.requiresDemographicCollection(DemographicUserProperties()) -> NextStep.CollectDemographics
            !deferKyc && user.isVerificationRequired(VerificationProcedure.FullKYCVerification) -> NextStep.Verify
            (user.privateInfo?.combinedFunds ?: 0.0) < game.buyIn -> NextStep.AddFunds
            else -> NextStep.Create
        }
    }

    fun createGame() {
        // Calls from any state other than Ready are ignored.
        val ready = _state.value as? UiState.Ready ?: return
        viewModelScope.launch {
            // If the Ready state has no user, no request is made and the state stays Ready.
            val userId = ready.user?.id ?: return@launch
            // A result that is neither Success nor Fail restores the Ready state captured before
            // the call.
            _state.value = when (val result = deps.contestRepository.createRecreationalGame(ready.game.id, userId).firstCompletion()) {
                is Success -> UiState.Created(result())
                is Fail -> UiState.Error(result.error.message ?: "Could not create the game")
                else -> ready
            }
        }
    }

    fun resetState() {
        gameId = null
        _state.value = UiState.Idle
    }

    companion object {
        fun Factory(deps: SdkDependencies): ViewModelProvider.Factory = viewModelFactory {
            initializer { CreateRecreationalGameViewModel(deps) }
        }
    }
}
