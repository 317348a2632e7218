/*
 * Renders a pill-shaped search row and turns keystrokes into two streams of callbacks. Every edit
 * goes to onSearchTextChange at once. A LaunchedEffect keyed on the text restarts a 300 ms wait on
 * each change, so only text that survives the wait reaches onSearchCommitted. The text lives in
 * saveable local state seeded once from initialSearchText, and later changes to that parameter
 * take effect only when searchResetVersion changes to a positive value. The clear icon and the
 * keyboard search action also write or commit the text directly, and a private helper draws the
 * trailing filter control with its count.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.bold
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.core.designsystem.theme.onSurfaceBorderColor
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.core.designsystem.theme.surfaceDimColor

import kotlinx.coroutines.delay

/**
 * Search bar layout that distributes available space between:
 * 1. Search field (search glyph + text input)
 * 2. Optional text removal control
 * 3. Filter control with active-filter count
 *
 * Notes:
 * - [searchResetVersion] comes from callers and is incremented by parents to
 *   trigger external reset of internal text state.
 * - Search input emits [onSearchTextChange] immediately and [onSearchCommitted]
 *   after a debounce window of 300ms.
 */

@Composable
fun TournamentSearchBar(
    initialSearchText: String,
    activeFilterCount: Int,
    onSearchTextChange: (String) -> Unit,
    onSearchCommitted: (String) -> Unit,
    onClearText: () -> Unit,
    onFilterClick: () -> Unit,
    modifier: Modifier = Modifier,
    // External signal to reset the internal text field when incremented.
    // Parents can bump this value to force a reset. Transitions are handled
    // in a LaunchedEffect to avoid state mutations during composition.
    searchResetVersion: Int = 0,
    // Placeholder text shown when the search input is empty.
    placeholder: String = "Search for tournaments",
) {
    // Local text state, saved across configuration changes.

    var text by rememberSaveable { mutableStateOf(initialSearchText) }
    // Null where no software keyboard controller is available, which is why the search action
    // calls hide() through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Debounce: wait briefly after user stops typing before committing search.
    LaunchedEffect(text) {
        // Because the effect is keyed on text, each new value cancels the pending delay. Typing
        // "f", "fo", "for" 100 ms apart commits only "for", 300 ms after the last key. The effect
        // also runs on first composition, so the initial text is committed after the same wait.
        delay(SEARCH_DEBOUNCE_MS)
        onSearchCommitted(text)
    }

    // Reset text when the caller increments the signal; skip the write when
    // the text already matches.
    LaunchedEffect(searchResetVersion) {
        // The effect also runs on first composition with the default 0, and the > 0 check keeps
        // that pass, and any zero or negative value, from resetting. A write here changes text,
        // which restarts the debounce so the restored text is committed 300 ms later.
        // onSearchTextChange is not called for it.
        if (searchResetVersion > 0 && text != initialSearchText) {
            text = initialSearchText
        }
    }

    // The pill shape is shared by the clip and the border.
    val pillShape = RoundedCornerShape(percent = 50)
    // Modifier order matters here. clip comes before background so the fill follows the pill, and
    // the horizontal padding comes last so it insets the children rather than the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            // Minimum height rather than a fixed one, so the bar can grow
            // with its content.
            .heightIn(min = 48.dp)
            .clip(pillShape)
            .background(surfaceDimColor())
            .border(1.dp, onSurfaceBorderColor(), pillShape)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = LucraIcons.search),
            contentDescription = null,
            tint = onBackgroundVariantColor(),
        )
        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1 gives the field only the width left after the icon, spacers, clear icon and
        // filter control have been measured, so long input cannot push those controls out.
        Box(modifier = Modifier.weight(weight = 1f)) {
            // Show placeholder when text is empty.
            // NOTE: we don't render a row label here; caller controls placeholder.

            if (text.isEmpty()) {
                // The Box stacks this behind the text field, so it shows only while text is empty
                // and disappears with the first character.
                Text(
                    text = placeholder,
                    color = onBackgroundVariantColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BodySmallFont(),
                )
            }
            // Each edit updates local text first, which drives the debounce, and then reports the
            // raw value to onSearchTextChange without waiting. The search action commits at once,
            // and a debounced commit of the same text can still follow if its 300 ms have not yet
            // passed.
            BasicTextField(
                value = text,
                onValueChange = {
                    text = it
                    onSearchTextChange(it)
                },
                modifier = Modifier.fillMaxWidth().semantics {
                    // The placeholder doubles as the accessibility label, so the field keeps a
                    // description after the visible hint is hidden.
                    contentDescription = placeholder
                },
                textStyle = BodySmallFont().copy(color = onBackgroundColor()),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                // On submit, hide the keyboard and commit the current text at once.
                keyboardActions = KeyboardActions(onSearch = {
                    keyboardController?.hide()
                    onSearchCommitted(text)
                }),
                singleLine = true,
                cursorBrush = SolidColor(primaryColor()),
            )
        }

        //  Show a small clear icon inline when there's text. Clicking it clears
        // the input and notifies caller via onClearText.
        if (text.isNotEmpty()) {
            Spacer(modifier = Modifier.width(8.dp))
            // Remembered only while the clear icon is in composition, so a new source is created
            // each time text goes from empty to non-empty.
            val clearInteractionSource = remember { MutableInteractionSource() }
            // clickable comes before padding, so the 4 by 12 dp padding is part of the touch area,
            // and indication = null removes the ripple.
            Icon(
                painter = painterResource(id = LucraIcons.closeIcon),
                contentDescription = "Clear search text",
                modifier = Modifier.clickable(
                    interactionSource = clearInteractionSource,
                    indication = null,
                ) {
                    // Clearing goes through text, so the debounce commits "" 300 ms later.
                    // onSearchTextChange is not called here, so callers learn of the clear through
                    // onClearText instead.
                    text = ""
                    onClearText()
                }.padding(horizontal = 4.dp, vertical = 12.dp),
                tint = onBackgroundVariantColor(),
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Filter control: shows a filter glyph and an active-count badge when
        // filters are selected. Clicking calls onFilterClick.
        FilterIconWithCount(activeFilterCount, onFilterClick)
    }
}

/**
 * Draws the filter glyph and, for a positive count, the count beside it, both inside one clickable
 * Row so the number is part of the touch target. A count of 0 or less gives the default tint and
 * no number, while 3 gives a primary-tinted glyph followed by "3".
 */
@Composable
private fun FilterIconWithCount(activeFilterCount: Int, onClick: () -> Unit) {
    val filterInteractionSource = remember { MutableInteractionSource() }
    // The 12 dp vertical padding lies inside clickable, which enlarges the tap area without
    // showing a ripple.
    Row(
        modifier = Modifier.clickable(
            interactionSource = filterInteractionSource,
            indication = null,
        ) { onClick() }.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = LucraIcons.filterIcon),
            contentDescription = "Open filters",
            tint = if (activeFilterCount > 0) primaryColor() else onBackgroundColor(),
        )
        if (activeFilterCount > 0) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = activeFilterCount.toString(),
                color = primaryColor(),
                style = bold(style = BodySmallFont()),
            )
        }
    }
}

/**
 * Read only by the debounce effect, so changing it changes how long typing must pause before
 * onSearchCommitted fires.
 */
private const val SEARCH_DEBOUNCE_MS = 300L

/**
 * Empty text and no filters: shows the placeholder, no clear icon and an untinted filter glyph
 * with no count. All callbacks in these previews do nothing.
 */
@Preview(name = "Search — Default")
@Composable
private fun TournamentSearchBarDefaultPreview() {
    LucraTheme {
        TournamentSearchBar(
            initialSearchText = "",
            activeFilterCount = 0,
            onSearchTextChange = {},
            onSearchCommitted = {},
            onClearText = {},
            onFilterClick = {},
        )
    }
}

/**
 * Non-empty initial text shows the clear icon instead of the placeholder, and a count of 2 shows
 * the tinted glyph with its number.
 */
@Preview(name = "Search — Typing")
@Composable
private fun TournamentSearchBarTypingPreview() {
    LucraTheme {
        TournamentSearchBar(
            initialSearchText = "Fortnite",
            activeFilterCount = 2,
            onSearchTextChange = {},
            onSearchCommitted = {},
            onClearText = {},
            onFilterClick = {},
        )
    }
}

/**
 * Empty text with three active filters shows the placeholder alongside the tinted glyph and "3".
 */
@Preview(name = "Search — Filter Active")
@Composable
private fun TournamentSearchBarFilterActivePreview() {
    LucraTheme {
        TournamentSearchBar(
            initialSearchText = "",
            activeFilterCount = 3,
            onSearchTextChange = {},
            onSearchCommitted = {},
            onClearText = {},
            onFilterClick = {},
        )
    }
}
