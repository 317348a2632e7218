/*
 * Holds one immutable snapshot of the screen's state, starting as an unauthed user with an
 * unresolved location, a loading game list and a closed bottom sheet. The selected location and
 * picker visibility are computed from locationResolution, so replacing that one field updates
 * both.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.TournamentLocation
import com.vellazo.matchup.UserReward

data class State(
    val user: UserState = UserState.UnAuthed,
    val locationPickerImage: String? = null,
    val realMoneyActionsEnabled: Boolean = true,
    val locationResolution: LocationResolution = LocationResolution.Unresolved,
    val tournamentLocations: List<TournamentLocation> = emptyList(),
    val gameListScreenState: GameListScreenState = GameListScreenState.Loading,
    val screenSubState: ScreenSubState = GameListScreenState.Loading,
    val bottomSheetState: BottomSheetState = BottomSheetState.Closed,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Hidden,
    val userRewardGroups: List<List<UserReward>> = emptyList(),
    val homeFilter: HomeFilterState = HomeFilterState(),
) {
    val selectedTournamentLocation: TournamentLocation?
        get() = locationResolution.location

    /**
     * The picker is hidden only while the resolution is ClientProvided; Unresolved and every other
     * resolution show it.
     */
    val isLocationPickerVisible: Boolean
        get() = locationResolution !is LocationResolution.ClientProvided
}
