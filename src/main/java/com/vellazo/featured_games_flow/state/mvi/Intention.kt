/*
 * Defines, as a sealed hierarchy, the closed set of events for the featured games flow. Events
 * without a payload are data objects, so each has a single instance. Events that need data are
 * data classes that carry it, such as items, reward ids, text or a filter selection. Search and
 * filter events sit under a nested sealed interface that also extends Intention, so a handler can
 * match them as one group or one by one.
 */
package com.vellazo.featured_games_flow.state.mvi

import com.vellazo.logger.model.AnalyticParts
import com.vellazo.matchup.FeaturedGameItem
import com.vellazo.matchup.ReminderItem
import com.vellazo.matchup.TournamentLocation
import com.vellazo.matchup.UserReward

/**
 * Because the interface is sealed, all subtypes must share its module and package. An exhaustive
 * when over Intention therefore stops compiling when a new event is added and is not yet handled.
 */
sealed interface Intention {
    data object ShowPickLocationScreen : Intention
    data object ReloadFeaturedGames : Intention
    data object ReturnToFeaturedGamesScreen : Intention
    data object OnResume : Intention
    data object PullToRefresh : Intention
    data object CarouselPeekAnimationShown : Intention
    /**
     * Pairs the tapped item with the analytic part for the card, whereas CardCtaTapped carries
     * only the item.
     */
    data class CardTapped(
        val featuredGameItem: FeaturedGameItem,
        val tappedCardType: AnalyticParts
    ) : Intention
    data class CardCtaTapped(val featuredGameItem: FeaturedGameItem) : Intention
    data class ShowClaimPrize(val rewards: List<UserReward>) : Intention
    data class ClaimReward(val rewardId: String) : Intention
    data class MarkRewardsViewed(val rewardIds: List<String>) : Intention
    data object DismissClaimPrize : Intention
    data object LoadMoreTournaments : Intention
    data class LoadMyLeaderboardPosition(val tournamentId: String) : Intention
    // Search and filter interactions.
    sealed interface FilterIntention : Intention {
        data class SearchTextChanged(val text: String) : FilterIntention
        data class SearchCommitted(val text: String) : FilterIntention
        data object ClearSearchText : FilterIntention
        data object OpenFilterPanel : FilterIntention
        data object CloseFilterPanel : FilterIntention
        data class ApplyFilters(val selection: FilterSelection) : FilterIntention
        data class RemoveActiveFilter(val chip: ActiveFilterChip) : FilterIntention
        data object ResetFilters : FilterIntention
    }
    data object NavigateToUserProfile : Intention
    data object HideErrorDialog : Intention
    data object CloseBottomSheet : Intention
    data class ReminderDismissed(val reminderItem: ReminderItem) : Intention
    data class TrackAnalytic(val fromParts: AnalyticParts) : Intention
    data class LocationSelected(val tournamentLocation: TournamentLocation) : Intention
    data class SubmitPrivateTournamentCode(val code: String) : Intention
    data object ClearCodeEntryError : Intention
}
