/*
 * Models the featured-games screen as one of three states: loading, a populated list with reminder
 * and tournament flags, or no games. Callers branch on the subtype and read derived counts and the
 * layout choice from the populated state.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.matchup.ReminderItem

sealed interface GameListScreenState : ScreenSubState {
    data object Loading : GameListScreenState

    data class FeaturedGames(
        val userState: UserState = UserState.UnAuthed,
        val featuredGameRows: List<FeaturedGameRow> = emptyList(),
        val reminderItems: List<ReminderItem> = emptyList(),
        val dismissedReminderItems: Set<ReminderItem> = emptySet(),
        val attemptingToJoinTournament: Boolean = false,
        val locationHasPrivateTournament: Boolean = false,
        override val realMoneyActionsEnabled: Boolean = true,
        val shouldShowCarouselPeekAnimation: Boolean = false,
        val reloadingFeaturedGames: Boolean = false,
        val nextTournamentsOffset: Int? = null,
        val isLoadingMoreTournaments: Boolean = false,
        val isRefreshingTournamentRail: Boolean = false,
    ) : GameListScreenState {
        // The tournaments rail is the row that isFeaturedScrollRow accepts.
        val tournamentRailIsEmpty: Boolean
            get() = featuredGameRows.none { it.isFeaturedScrollRow() }

        /**
         * Counts pending and dismissed reminders together; for example, 3 pending plus 2 dismissed
         * gives 5, while the remaining count stays 3.
         */
        val totalReminderItemCount: Int
            get() = reminderItems.size + dismissedReminderItems.size

        val remainingReminderItemCount: Int
            get() = reminderItems.size

        // Vertical layout only when no row holds a default game without a tournament.
        val showVerticalTournaments: Boolean
            get() = featuredGameRows.none { row ->
                row.items.any { tile ->
                    tile.type == "DEFAULT" && tile.tournamentId == null
                }
            }
    }

    data class NoGamesAvailable(override val realMoneyActionsEnabled: Boolean = true) : GameListScreenState

    /**
     * Loading inherits this false value, while the other two states override it with a default of
     * true.
     */
    val realMoneyActionsEnabled: Boolean
        get() = false
}
