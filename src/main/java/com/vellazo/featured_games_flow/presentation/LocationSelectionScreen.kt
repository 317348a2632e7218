/*
 * Shows a full-screen venue picker: a top bar, a header image, a vertically scrolling list of
 * venue names and a Select button. The tapped venue is kept in local state and drives both the row
 * highlight and whether the button is enabled. The choice reaches the caller through onIntent only
 * when Select is pressed. The list measures its own height to size its content padding, and fades
 * rows by their distance from the vertical centre. Two gradient overlays soften its top and bottom
 * edges.
 */
package com.vellazo.featured_games_flow.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.vellazo.core.designsystem.component.LucraTopAppBar
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.component.dividers.LucraHorizontalDivider
import com.vellazo.core.designsystem.haptic.SelectionHaptic
import com.vellazo.core.designsystem.haptic.performScrollHaptic
import com.vellazo.core.designsystem.theme.LucraBackground
import com.vellazo.core.designsystem.theme.H4Font
import com.vellazo.core.designsystem.theme.backgroundDimColor
import com.vellazo.core.designsystem.theme.backgroundInverseColor
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.featured_games_flow.state.mvi.Intention
import com.vellazo.matchup.TournamentLocation
import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * The caller supplies the venues, an optional image URL and a sink for intentions. Back sends
 * ReturnToFeaturedGamesScreen, and Select sends LocationSelected with the chosen venue.
 */
@Composable
fun LocationScreen(
    venues: List<TournamentLocation>,
    onIntent: (Intention) -> Unit,
    locationPickerImage: String?,
) {
    // The host view is used for both the scroll haptic and the tap haptic.
    val view = LocalView.current
    // Starts null, so Select is disabled until a row is tapped. Plain remember keeps the choice
    // across recompositions but not across a configuration change.
    var selectedVenue by remember { mutableStateOf<TournamentLocation?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDimColor()),
    ) {
        LucraTopAppBar(
            title = "SELECT A LOCATION", titleColor = onBackgroundColor(),
            onBackClick = {
                onIntent(Intention.ReturnToFeaturedGamesScreen)
            },
        )

        // A null URL shows the static placeholder. A URL that fails to load falls back to the same
        // placeholder through error, but with Fit scaling instead of FillWidth.
        if (locationPickerImage != null) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(locationPickerImage)
                    .crossfade(true)
                    .build(),
                contentDescription = "Location Background Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp),
                error = painterResource(LucraBackground.gameTileBackgroundPlaceholder),
                contentScale = ContentScale.Fit,
            )
        } else {
            Image(
                painter = painterResource(LucraBackground.gameTileBackgroundPlaceholder),
                contentDescription = null,
                modifier = Modifier
                    .height(250.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }

        // weight(1f) gives the list only the height left after the image, divider and button, so
        // the button always stays on screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // The location list for the picker
            val listState = rememberLazyListState(initialFirstVisibleItemIndex = 4)

            // Converts the measured pixel height into dp for the padding.
            val density = LocalDensity.current
            // We need to capture the actual height of the view
            var viewportHeight by remember { mutableIntStateOf(0) }

            // This calculates the padding needed to center the first and last items
            val contentPadding by remember(viewportHeight, density) {
                // Keyed on viewportHeight, so the padding is rebuilt once the list reports its
                // size. Example: 800px at density 2 gives 400px, or 200dp. Top padding is then
                // 176dp and bottom padding is 200dp. Before the first layout the height is 0 and
                // both sides use 40dp.
                derivedStateOf {
                    val topPadding =
                        if (viewportHeight > 0) {
                            // maxOf keeps the top padding from going negative. For example, 40px
                            // at density 2 gives 10dp, and 10dp minus 24dp becomes 0dp.
                            maxOf(0.dp, with(density) { (viewportHeight / 2).toDp() } - 24.dp)
                        } else {
                            40.dp
                        }
                    val bottomPadding =
                        if (viewportHeight > 0) {
                            with(density) { (viewportHeight / 2).toDp() }
                        } else {
                            40.dp
                        }
                    PaddingValues(
                        top = topPadding,
                        bottom = bottomPadding,
                    )
                }
            }
            // Children are drawn in order, so the gradients called last sit on top of the list.
            Box {
                // Haptic feedback effect on scroll
                LaunchedEffect(listState) {
                    // Seeding with the current index stops snapshotFlow's first emission from
                    // firing a haptic. After that, one haptic fires each time the first visible
                    // row changes, not on every scrolled pixel.
                    var lastFirstVisibleItemIndex = listState.firstVisibleItemIndex
                    snapshotFlow { listState.firstVisibleItemIndex }
                        .collect { currentIndex ->
                            if (currentIndex != lastFirstVisibleItemIndex) {
                                performScrollHaptic(view)
                                lastFirstVisibleItemIndex = currentIndex
                            }
                        }
                }

                // fillMaxSize fixes the list's own height, and content padding does not change it.
                // So the height written after a padding update is the same value again.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp)
                        .onGloballyPositioned { layoutCoordinates ->
                            // This gets the height of the view once layout is complete
                            viewportHeight = layoutCoordinates.size.height
                        },
                    state = listState,
                    contentPadding = contentPadding,
                    horizontalAlignment =
                        Alignment.CenterHorizontally,
                ) {
                    // Rows have no explicit key, so per-row state below is remembered by position.
                    itemsIndexed(venues) { index, venue ->
                        // Calculate the visual distance from the center for styling
                        val itemAlpha by remember(index) {
                            // Reads listState.layoutInfo, so it recomputes while scrolling. The
                            // row only recomposes when the resulting alpha changes. A row missing
                            // from visibleItemsInfo gets a fixed 0.1f.
                            derivedStateOf {
                                val layoutInfo = listState.layoutInfo
                                val visibleItemInfo =
                                    layoutInfo.visibleItemsInfo.firstOrNull {
                                        it.index == index
                                    }
                                        ?: return@derivedStateOf 0.1f

                                // Example: viewport offsets 0 to 800 give a centre of 400 and a
                                // half height of 400.
                                val viewportCenter =
                                    layoutInfo.viewportStartOffset +
                                        (
                                            layoutInfo.viewportEndOffset -
                                                layoutInfo.viewportStartOffset
                                        ) / 2f
                                // In that example, a row at offset 350 with size 60 has its centre
                                // at 380. The distance is 20, which normalises to 0.05, so alpha
                                // is 0.96. A row at offset 0 has its centre at 30, which
                                // normalises to 0.925, so alpha is 0.26. Anything at or past the
                                // edge clamps to 0.2.
                                val itemCenter =
                                    visibleItemInfo.offset +
                                        visibleItemInfo.size / 2f

                                val distance = abs(itemCenter - viewportCenter)
                                val halfViewportHeight =
                                    (
                                        layoutInfo.viewportEndOffset -
                                            layoutInfo.viewportStartOffset
                                    ) /
                                        2f

                                // Normalize distance from 0.0 (in center) to 1.0 (at edge)
                                val normalizedDistance =
                                    (distance / halfViewportHeight).coerceIn(0f, 1f)
                                // Map it to a range, e.g., from 1.0 down to 0.2
                                1.0f - (normalizedDistance * 0.8f)
                            }
                        }
                        val displayName: String? = venue.displayName
                        // The text alpha follows the row's centre distance, so names fade toward
                        // the edges.
                        val textColor = onBackgroundColor().copy(alpha = itemAlpha)
                        // The match is by id, not by object, so every row sharing the selected id
                        // is highlighted. The highlight alpha is scaled by itemAlpha so it fades
                        // along with the text.
                        val backgroundColor = if (selectedVenue?.id == venue.id) {
                            backgroundInverseColor().copy(alpha = 0.2f * itemAlpha)
                        } else {
                            Color.Transparent
                        }

                        Text(
                            text = (displayName ?: ""),
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = backgroundColor,
                                    shape = RoundedCornerShape(8.dp),
                                )
                                .clickable {
                                    // A tap only records the venue locally. No intention is sent
                                    // until Select is pressed.
                                    SelectionHaptic.performSelectionHaptic(view)
                                    selectedVenue = venue
                                }
                                .padding(vertical = 12.dp),
                            color = textColor,
                            textAlign = TextAlign.Center,
                            style = H4Font(),
                        )
                    }
                }

                // Called as an extension on this Box's scope so the overlays can align to its
                // edges.
                applyVerticalGradient()
            }
        }
        LucraHorizontalDivider()
        // Enabled only once a venue is selected. The let in onClick skips sending when nothing is
        // selected.
        PrimaryButton(
            text = "Select",
            onClick = {
                selectedVenue?.let { onIntent(Intention.LocationSelected(it)) }
            },
            modifier = Modifier.padding(16.dp),
            enabled = selectedVenue != null,
        )
    }
}

// Gradient overlays - Render on top of the LazyColumn
// to create faded off effect
@Composable
private fun BoxScope.applyVerticalGradient(): BoxScope =
    apply {
        // The top overlay fades from the Column's background colour to transparent over 60dp. Rows
        // scrolling under it blend into the background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            backgroundDimColor(),
                            Color.Transparent,
                        ),
                    ),
                )
                .align(Alignment.TopCenter),
        )

        // The bottom overlay mirrors the top one, going from transparent to the background colour
        // at the lower edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            backgroundDimColor(),
                        ),
                    ),
                )
                .align(Alignment.BottomCenter),
        )
    }

/**
 * Shows four sample venues with a null image, so the placeholder branch renders. onIntent is a
 * no-op, so back and Select do nothing here.
 */
@Preview
@Composable
private fun LocationScreenPreview() {
    val locations =
        listOf(
            TournamentLocation(
                id =
                    "1",
                displayName =
                    "Venue A1",
                shortName =
                    "Venue A1",
                city = "CityA",
                state = "StateA",
                isOnlineLocation = false,
            ),
            TournamentLocation(
                id =
                    "2",
                displayName =
                    "Venue A2",
                shortName =
                    "Venue A2",
                city = "CityA",
                state = "StateA",
                isOnlineLocation = false,
            ),
            TournamentLocation(
                id =
                    "3",
                displayName =
                    "Venue B1",
                shortName =
                    "Venue B1",
                city = "CityB",
                state = "StateB",
                isOnlineLocation = false,
            ),
            TournamentLocation(
                id =
                    "4",
                displayName =
                    "Venue B2",
                shortName =
                    "Venue B2",
                city = "CityB",
                state = "StateB",
                isOnlineLocation = false,
            ),
        )
    LocationScreen(
        venues =
            locations,
        onIntent = {},
        locationPickerImage = null,
    )
}
