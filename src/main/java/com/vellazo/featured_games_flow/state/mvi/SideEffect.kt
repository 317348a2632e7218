/*
 * Sealed set of one-off effects for the featured games screen, mostly navigation targets, so a
 * consumer can handle them in an exhaustive when with no else branch. Cases without a payload are
 * data objects, so each is a single shared instance with a readable toString. Only tournament
 * navigation and recreational game selection carry data, and the tournament case's optional game
 * id and flags default to null and false.
 */
package com.vellazo.featured_games_flow.state.mvi

/**
 * Side effects for the featured games screen
 */
sealed interface SideEffect {
    /**
     * Navigate to tournament details, optionally for a specific [gameId].
     */
    data class NavigateToTournament(
        val tournamentId: String,
        val gameId: String? = null,
        val autoJoined: Boolean = false,
        val autoLaunchBuyIn: Boolean = false
    ) : SideEffect

    /**
     * Exit the flow
     */
    data object ExitFlow : SideEffect

    /**
     * Navigate to user profile
     */
    data object NavigateToUserProfile : SideEffect

    /**
     * Navigate to ID verification flow
     */
    data object NavigateToVerifyId : SideEffect

    /**
     * Navigate to demographic information collection
     */
    data object NavigateToCollectDemographicInfo : SideEffect

    /**
     * Navigate to funds addition
     */
    data object NavigateToAddFunds : SideEffect

    /**
     * Navigate to fund withdrawal
     */
    data object NavigateToWithdrawFunds : SideEffect

    /**
     * Navigate to ID verification, then to funds addition.
     */
    data object NavigateToVerifyIdThenToAddFunds : SideEffect

    /**
     * Navigate to the login flow.
     */
    data object NavigateToLogin : SideEffect

    /**
     * Reset the create recreational game sheet.
     */
    data object ResetCreateRecreationalGameSheet : SideEffect

    /**
     * A recreational game with the given [id] was selected.
     */
    data class RecreationalGameSelected(val id: String) : SideEffect

    /**
     * Asks for error haptic feedback; it has no payload, so every emission of it is equal to the
     * others.
     */
    data object PerformErrorHaptic: SideEffect
}
