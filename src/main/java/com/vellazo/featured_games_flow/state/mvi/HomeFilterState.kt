/*
 * Holds the home screen's search and filter choices as one immutable value and derives from them
 * the active-filter count, the tournament query parameters and the dismissible chips. Every
 * derived property is recomputed on each read. Chip labels are looked up in availableGames and
 * tenantCustomFields, so they fall back to raw ids while those lists lack a match.
 */
package com.vellazo.featured_games_flow.state.mvi

data class HomeFilterState(
    val enabled: Boolean = false,
    val searchText: String = "",
    val isPanelOpen: Boolean = false,
    val buyIn: BuyInFilter = BuyInFilter.ALL,
    val prize: PrizeFilter = PrizeFilter.ALL,
    val selectedGameId: String? = null,
    val selectedTagIds: List<String> = emptyList(),
    val availableGames: List<GameFilterOption> = emptyList(),
    val tenantCustomFields: List<TenantCustomField> = emptyList(),
    val searchResetVersion: Int = 0,
) {
    /**
     * Each non-default control counts once and each selected tag counts once; for example, a CASH
     * prize, one game and two tags give 4. Search text is not counted here, and hasActiveQuery
     * adds it separately.
     */
    val activeFilterCount: Int
        get() = listOf(buyIn != BuyInFilter.ALL, prize != PrizeFilter.ALL, selectedGameId != null)
            .count { it } + selectedTagIds.size

    val hasActiveFilters: Boolean get() = activeFilterCount > 0

    /** The applied control selections (buy-in / prize / game / tags). */
    val selection: FilterSelection
        get() = FilterSelection(
            buyIn = buyIn,
            prize = prize,
            gameId = selectedGameId,
            selectedTagIds = selectedTagIds,
        )

    /**
     * Whether any search/filter is currently applied (controls or a typed query).
     */
    val hasActiveQuery: Boolean
        get() = hasActiveFilters || searchText.isNotBlank()

    /**
     * [TournamentQueryParams] for a given snapshot of filter selections, paired with the
     * current [searchText]. API fields are omitted when:
     * - search text is empty/blank → `searchText` is null
     * - prize == [PrizeFilter.ALL] → `prizeType` is null (no filter)
     * - selectedGameId == null → `gameId` is null (no filter)
     * - selectedTagIds is empty → `selectedTagIds` is emptyList
     */
    fun queryParamsFor(selection: FilterSelection): TournamentQueryParams =
        TournamentQueryParams(
            titleSearch = searchText.trim().takeIf { it.isNotBlank() },
            gameId = selection.gameId,
            buyInType = selection.buyIn.apiValue,
            prizeType = selection.prize.apiValue,
            tagIds = selection.selectedTagIds,
        )

    /**
     * [TournamentQueryParams] for the currently applied filters.
     */
    val appliedQueryParams: TournamentQueryParams
        get() = queryParamsFor(selection)

    /**
     * The dismissible chips for the active filters.
     * Tag chips use the option's value as the label (resolved from
     * [tenantCustomFields]), falling back to the tag id.
     */
    val activeChips: List<ActiveFilterChip>
        get() = buildList {
            // Chips come in a fixed order: buy-in, prize, game, then tags in selection order. Each
            // label appends a suffix to the enum label, so PrizeFilter.CASH becomes "Cash Prize".
            if (buyIn != BuyInFilter.ALL) add(ActiveFilterChip(ActiveFilterKey.BUY_IN, "${buyIn.label} Buy-in"))
            if (prize != PrizeFilter.ALL) add(ActiveFilterChip(ActiveFilterKey.PRIZE, "${prize.label} Prize"))
            // If the selected id has no entry in availableGames, such as before the list is
            // loaded, the id itself becomes the chip label.
            selectedGameId?.let { gameId ->
                val gameName = availableGames.firstOrNull { it.gameId == gameId }?.name ?: gameId
                add(ActiveFilterChip(ActiveFilterKey.GAME, gameName))
            }
            // Options from all custom fields are flattened into one list, so if an id appears in
            // two fields, the first field's value is used.
            val allTagOptions = tenantCustomFields.flatMap { it.options }
            selectedTagIds.forEach { id ->
                val value = allTagOptions.firstOrNull { it.id == id }?.value ?: id
                // Only tag chips set tagId, which keeps the tag id so that chips with equal
                // labels stay distinct.
                add(ActiveFilterChip(ActiveFilterKey.CUSTOM_FIELD, value, tagId = id))
            }
        }

    /** The filter after one search or filter intention. */
    fun updatedWith(intention: Intention.FilterIntention): HomeFilterState = when (intention) {
        is Intention.FilterIntention.SearchTextChanged -> copy(searchText = intention.text)
        is Intention.FilterIntention.SearchCommitted -> copy(searchText = intention.text)
        Intention.FilterIntention.ClearSearchText -> copy(searchText = "", searchResetVersion = searchResetVersion + 1)
        Intention.FilterIntention.OpenFilterPanel -> copy(isPanelOpen = true)
        Intention.FilterIntention.CloseFilterPanel -> copy(isPanelOpen = false)
        is Intention.FilterIntention.ApplyFilters -> copy(
            buyIn = intention.selection.buyIn,
            prize = intention.selection.prize,
            selectedGameId = intention.selection.gameId,
            selectedTagIds = intention.selection.selectedTagIds,
            isPanelOpen = false,
        )
        is Intention.FilterIntention.RemoveActiveFilter -> when (intention.chip.key) {
            ActiveFilterKey.BUY_IN -> copy(buyIn = BuyInFilter.ALL)
            ActiveFilterKey.PRIZE -> copy(prize = PrizeFilter.ALL)
            ActiveFilterKey.GAME -> copy(selectedGameId = null)
            ActiveFilterKey.CUSTOM_FIELD -> copy(selectedTagIds = selectedTagIds - intention.chip.tagId.orEmpty())
        }
        Intention.FilterIntention.ResetFilters -> HomeFilterState(
            enabled = enabled,
            availableGames = availableGames,
            tenantCustomFields = tenantCustomFields,
            searchResetVersion = searchResetVersion + 1,
        )
    }
}
