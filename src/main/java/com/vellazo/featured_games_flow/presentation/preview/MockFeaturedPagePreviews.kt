/*
 * Three private Compose previews render the featured-page search, filter and card composables
 * inside LucraTheme, with data from MockFeaturedPageData. Each preview reads its mock data first,
 * then lays the composables out in a Column painted with backgroundColor(). Every callback is an
 * empty lambda, so taps, query edits and chip removals change nothing on screen. The heightDp
 * values give the scrolling previews room to show most of their content.
 */
package com.vellazo.featured_games_flow.presentation.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.backgroundColor
import com.vellazo.featured_games_flow.data.forge.MockFeaturedPageData
import com.vellazo.featured_games_flow.presentation.components.BigFeaturedGameCard
import com.vellazo.featured_games_flow.presentation.components.FeaturedGamesRowComponent
import com.vellazo.featured_games_flow.presentation.components.filter.ActiveFilterChipsRow
import com.vellazo.featured_games_flow.presentation.components.filter.FilterNoResultsCard
import com.vellazo.featured_games_flow.presentation.components.filter.FilterPanelContent
import com.vellazo.featured_games_flow.presentation.components.filter.TournamentSearchBar
import com.vellazo.featured_games_flow.state.mvi.ActiveFilterChip
import com.vellazo.featured_games_flow.state.mvi.ActiveFilterKey
import com.vellazo.featured_games_flow.state.mvi.FilterSelection
import com.vellazo.featured_games_flow.state.mvi.UserState

/**
 * Previews that feed the featured-page composables with the Forge mock data from
 * [MockFeaturedPageData].
 */

// The filter panel content fed with the mock home page's games and custom fields.
@Preview(name = "Mock Forge → Filter Panel", heightDp = 760)
@Composable
private fun MockForgeFilterPanelPreview() {
    // The filter panel gets the page's games and tenant custom fields together, so the preview
    // shows both kinds of options from one mock page.
    val page = MockFeaturedPageData.homePage
    LucraTheme {
        Column(modifier = Modifier.background(backgroundColor())) {
            // A default-constructed FilterSelection is passed in, so the panel draws with whatever
            // that constructor sets as the starting selection.
            FilterPanelContent(
                availableGames = page.availableGames,
                tenantCustomFields = page.tenantCustomFields,
                selection = FilterSelection(),
                onUpdate = {},
            )
        }
    }
}

// The search bar and an active-filter chip row above the mock rail items shown as tournament cards.
@Preview(name = "Mock Forge → Tournament Cards", heightDp = 1100)
@Composable
private fun MockForgeTournamentCardsPreview() {
    val railItems = MockFeaturedPageData.railItems

    LucraTheme {
        // Modifier order matters: background comes before padding, so the 16dp inset is painted
        // too. verticalScroll also comes before padding, so the inset scrolls with the cards.
        Column(
            modifier = Modifier
                .background(backgroundColor())
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // The count of 4 matches the four chips passed to ActiveFilterChipsRow below, so the
            // badge and the chip row agree.
            TournamentSearchBar(
                initialSearchText = "pro",
                activeFilterCount = 4,
                onSearchTextChange = {},
                onSearchCommitted = {},
                onClearText = {},
                onFilterClick = {},
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Only the CUSTOM_FIELD chip carries a customFieldFilterId. The other keys pass just a
            // label.
            ActiveFilterChipsRow(
                chips = listOf(
                    ActiveFilterChip(ActiveFilterKey.BUY_IN, "Free Buy-in"),
                    ActiveFilterChip(ActiveFilterKey.PRIZE, "Cash Prize"),
                    ActiveFilterChip(ActiveFilterKey.GAME, "Air Hockey"),
                    ActiveFilterChip(ActiveFilterKey.CUSTOM_FIELD, "Junior", customFieldFilterId = "tag-junior"),
                ),
                onRemove = {},
            )
            Spacer(modifier = Modifier.height(16.dp))
            // One full-width card is drawn per rail item, in list order, all with
            // UserState.UnAuthed.
            railItems.forEach { item ->
                BigFeaturedGameCard(
                    featuredGame = item,
                    userState = UserState.UnAuthed,
                    onCardClick = {},
                    onTextClick = {},
                    modifier = Modifier.fillMaxWidth(),
                )
                // The spacer follows every card, including the last, so a 16dp gap also trails the
                // final card.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

// Empty state after a filter/search that matches nothing, followed by the mock game shelves.
@Preview(name = "Mock Forge → No results empty state", heightDp = 900)
@Composable
private fun MockForgeNoResultsPreview() {
    // This preview uses the home page's shelf rows rather than the rail items that the
    // tournament-card preview uses.
    val shelves = MockFeaturedPageData.homePage.shelfRows

    LucraTheme {
        // Only vertical padding is set here, so children get no horizontal inset from the column.
        // The search bar, chip row and empty-state card have to be padded one by one, while the
        // shelves span the full width.
        Column(
            modifier = Modifier
                .background(backgroundColor())
                .verticalScroll(rememberScrollState())
                .padding(vertical = 16.dp),
        ) {
            // The count of 3 matches the three chips in the row below.
            TournamentSearchBar(
                initialSearchText = "Prop",
                activeFilterCount = 3,
                onSearchTextChange = {},
                onSearchCommitted = {},
                onClearText = {},
                onFilterClick = {},
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            ActiveFilterChipsRow(
                chips = listOf(
                    ActiveFilterChip(ActiveFilterKey.BUY_IN, "Free Buy-in"),
                    ActiveFilterChip(ActiveFilterKey.PRIZE, "Cash Prize"),
                    ActiveFilterChip(ActiveFilterKey.GAME, "Track 1"),
                ),
                onRemove = {},
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The bottom padding of 30dp separates the empty-state card from the first shelf.
            FilterNoResultsCard(
                onClearFilters = {},
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
            )
            // Each shelf is rendered at a fixed 300dp height with 16dp below it, so the shelf rows
            // take up the remaining scrollable space under the empty state.
            shelves.forEach { row ->
                FeaturedGamesRowComponent(
                    height = 300.dp,
                    userState = UserState.UnAuthed,
                    rowDto = row,
                    onCardClick = {},
                    modifier = Modifier.padding(bottom = 16.dp),
                )
            }
        }
    }
}
