/*
 * Shows a modal filter sheet whose body edits a pending FilterSelection and returns it through a
 * callback. FilterBottomSheet wraps FilterPanelContent in a slotted modal and routes both its
 * close button and the panel's apply action through hideThen, so callbacks fire after the sheet
 * has animated away. FilterPanelContent seeds its pending state from appliedSelection, updates it
 * through segmented controls and chips, and releases it only when the button is pressed.
 * FilterSection and ChipFlowRow give every section the same header and chip layout.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.component.bottom_sheet.DefaultSlottedBottomSheetHeader
import com.vellazo.core.designsystem.component.bottom_sheet.SlottedBottomSheetModal
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.CaptionFont
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.core.designsystem.theme.onSurfaceBorderColor
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.featured_games_flow.state.mvi.BuyInFilter
import com.vellazo.featured_games_flow.state.mvi.FilterSelection
import com.vellazo.featured_games_flow.state.mvi.GameFilterOption
import com.vellazo.featured_games_flow.state.mvi.PrizeFilter
import com.vellazo.featured_games_flow.state.mvi.TagFieldType
import com.vellazo.featured_games_flow.state.mvi.TenantCustomField
import com.vellazo.featured_games_flow.state.mvi.TenantTagOption
import com.vellazo.featured_games_flow.state.mvi.toggleTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The modal's own onDismiss is passed straight through, while both close actions and apply are
 * wrapped in hideThen, which starts the hide animation before the caller is told. Apply receives
 * the panel's pending selection only after the sheet is hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterBottomSheet(
    show: Boolean,
    sheetState: SheetState,
    availableGames: List<GameFilterOption>,
    tenantCustomFields: List<TenantCustomField>,
    appliedSelection: FilterSelection,
    onApply: (FilterSelection) -> Unit,
    onDismiss: () -> Unit,
) {
    // The scope is tied to this composition, so a hide started by hideThen is cancelled if the
    // sheet leaves composition mid-animation.
    val scope = rememberCoroutineScope()

    SlottedBottomSheetModal(
        visible = show,
        onDismissRequest = onDismiss,
        onDismiss = { hideThen(scope, sheetState, onDismiss) },
        sheetState = sheetState,
        header = {
            DefaultSlottedBottomSheetHeader(
                title = "Filters",
                onClose = { hideThen(scope, sheetState, onDismiss) },
            )
        },
        content = {
            FilterPanelContent(
                availableGames = availableGames,
                tenantCustomFields = tenantCustomFields,
                appliedSelection = appliedSelection,
                onApply = { selection ->
                    hideThen(scope, sheetState) { onApply(selection) }
                },
            )
        },
    )
}

/**
 * Filter form that edits a pending copy of [appliedSelection] and hands it to [onApply]
 * when confirmed. "Clear all" resets the pending selection to its defaults.
 */
@Composable
fun FilterPanelContent(
    availableGames: List<GameFilterOption>,
    tenantCustomFields: List<TenantCustomField>,
    appliedSelection: FilterSelection,
    onApply: (FilterSelection) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keying remember on appliedSelection resets pending whenever a new applied selection arrives,
    // which discards any unconfirmed edits. Otherwise the edits survive recomposition until the
    // button hands them to onApply.
    var pending by remember(appliedSelection) { mutableStateOf(appliedSelection) }

    Column(modifier = modifier.fillMaxWidth()) {
        // weight(1f) gives the scrolling sections only the height left over, so the divider and
        // button below stay pinned and visible however many sections there are.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
        ) {
            // "Clear all" sits in the Buy-In header but resets the whole pending selection to
            // FilterSelection() defaults, not to appliedSelection. Nothing is applied until the
            // button is pressed.
            FilterSection(
                label = "Buy-In",
                trailing = {
                    val interactionSource = remember { MutableInteractionSource() }
                    Text(
                        text = "Clear all",
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { pending = FilterSelection() },
                        ),
                        color = primaryColor(),
                        style = BodySmallFont(),
                    )
                },
            ) {
                // Each pick replaces only buyIn through copy, so the prize, game and tag choices
                // in pending are kept.
                LucraSegmentedControl(
                    options = BuyInFilter.entries,
                    selected = pending.buyIn,
                    optionLabel = { it.label },
                    onSelect = { pending = pending.copy(buyIn = it) },
                )
            }

            Spacer(Modifier.height(20.dp))

            FilterSection(label = "Prize") {
                LucraSegmentedControl(
                    options = PrizeFilter.entries,
                    selected = pending.prize,
                    optionLabel = { it.label },
                    onSelect = { pending = pending.copy(prize = it) },
                )
            }

            // The spacer is inside the check, so an empty game list leaves no gap and no empty
            // Game heading.
            if (availableGames.isNotEmpty()) {
                Spacer(Modifier.height(20.dp))
                FilterSection(label = "Game") {
                    ChipFlowRow {
                        availableGames.forEach { game ->
                            val isSelected = pending.gameId == game.gameId
                            // Game choice is single-select and can be cleared. With gameId 2
                            // selected, tapping Blackjack (2) sets gameId to null, and tapping
                            // Poker (1) sets it to 1. The lambda reads pending at tap time rather
                            // than the captured isSelected.
                            SelectableFilterChip(
                                text = game.name,
                                isSelected = isSelected,
                                onClick = {
                                    pending = pending.copy(
                                        gameId = if (pending.gameId == game.gameId) null else game.gameId,
                                    )
                                },
                            )
                        }
                    }
                }
            }

            // Fields with no options are dropped here, so no heading is drawn without chips under
            // it.
            val dynamicFilters = tenantCustomFields.filter { cf ->
                cf.options.isNotEmpty()
            }
            // Each remaining field gets its own section, titled with its label and preceded by a
            // 20dp gap, in list order.
            dynamicFilters.forEach { cf ->
                Spacer(Modifier.height(20.dp))
                FilterSection(label = cf.label) {
                    ChipFlowRow {
                        cf.options.forEach { option ->
                            val isSelected = pending.selectedTagIds.contains(option.id)
                            // A chip shows as selected when its option id is in selectedTagIds.
                            // The toggle is delegated to toggleTag, which also receives the owning
                            // field cf.
                            SelectableFilterChip(
                                text = option.value,
                                isSelected = isSelected,
                                onClick = { pending = pending.toggleTag(option.id, cf) },
                            )
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(24.dp))
        HorizontalDivider(color = onSurfaceBorderColor())
        Spacer(Modifier.height(24.dp))

        // In FilterBottomSheet this onApply is wrapped so the sheet hides before the selection
        // reaches the caller.
        PrimaryButton(
            text = "Show Tournaments",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            onClick = { onApply(pending) },
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The label is uppercased and weighted to fill the row, which pushes the optional trailing slot to
 * the right edge. The content goes below with a 12dp gap.
 */
@Composable
private fun FilterSection(
    label: String,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label.uppercase(),
                modifier = Modifier.weight(1f),
                color = onBackgroundVariantColor(),
                style = CaptionFont(),
            )
            // A null trailing slot draws nothing, so the label keeps the full row.
            trailing?.invoke()
        }
        content()
    }
}

/**
 * FlowRow wraps chips onto new lines when they overflow the width, with 8dp between chips and 10dp
 * between lines.
 */
@Composable
private fun ChipFlowRow(content: @Composable () -> Unit) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        content()
    }
}

/** Hides the sheet, then runs [action] once the sheet is no longer visible. */
@OptIn(ExperimentalMaterial3Api::class)
private fun hideThen(
    scope: CoroutineScope,
    sheetState: SheetState,
    action: () -> Unit,
) {
    // hide() suspends until the hide animation ends or the coroutine is cancelled.
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        // invokeOnCompletion runs on normal completion and on cancellation alike. The isVisible
        // check skips the action when the sheet is still showing, for example when the hide was
        // cancelled partway.
        if (!sheetState.isVisible) action()
    }
}

/**
 * This preview shows four games and two tag groups, which exercises chip wrapping and the
 * scrolling area at a 720dp height.
 */
@Preview(name = "Filter Panel — multiple tag groups", heightDp = 720)
@Composable
private fun FilterPanelContentPreview() {
    // The light theme is forced, so the preview does not follow the device setting.
    LucraTheme(darkTheme = false) {
        FilterPanelContent(
            availableGames = listOf(
                GameFilterOption(gameId = "1", name = "Poker"),
                GameFilterOption(gameId = "2", name = "Blackjack"),
                GameFilterOption(gameId = "3", name = "Roulette"),
                GameFilterOption(gameId = "4", name = "Slots"),
            ),
            tenantCustomFields = listOf(
                TenantCustomField(
                    label = "Time of Day",
                    fieldType = TagFieldType.SINGLE_SELECT,
                    options = listOf(
                        TenantTagOption(id = "101", value = "Morning"),
                        TenantTagOption(id = "102", value = "Afternoon"),
                        TenantTagOption(id = "103", value = "Evening"),
                        TenantTagOption(id = "104", value = "Late Night"),
                    ),
                ),
                TenantCustomField(
                    label = "Skill Level",
                    fieldType = TagFieldType.MULTI_SELECT,
                    options = listOf(
                        TenantTagOption(id = "201", value = "Beginner"),
                        TenantTagOption(id = "202", value = "Intermediate"),
                        TenantTagOption(id = "203", value = "Advanced"),
                    ),
                ),
            ),
            appliedSelection = FilterSelection(),
            onApply = {},
        )
    }
}

/**
 * With no custom fields, only the Buy-In, Prize and Game sections are drawn.
 */
@Preview(name = "Filter Panel — no custom field", heightDp = 560)
@Composable
private fun FilterPanelContentNoCustomFieldPreview() {
    LucraTheme(darkTheme = false) {
        FilterPanelContent(
            availableGames = listOf(
                GameFilterOption(gameId = "1", name = "Poker"),
                GameFilterOption(gameId = "2", name = "Blackjack"),
            ),
            tenantCustomFields = emptyList(),
            appliedSelection = FilterSelection(),
            onApply = {},
        )
    }
}
