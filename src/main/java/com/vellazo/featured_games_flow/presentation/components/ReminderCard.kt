/*
 * Renders a horizontally padded stack of reminder cards that the user can swipe away, one reminder
 * per card. ReminderCardStack passes the list to SwipeDismissableCards, which calls back once per
 * card with that card's item and a dismiss lambda. ReminderCard draws each card and ReminderIcon
 * picks its artwork. Tapping the close icon plays a haptic and then calls the dismiss lambda, and
 * SwipeDismissableCards reports dismissals through onReminderDismissed. Tapping anywhere else on
 * the card calls onReminderTapped with that card's item.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.component.SwipeDismissableCards
import com.vellazo.core.designsystem.haptic.performButtonPressHaptic
import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.CaptionFont
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.core.designsystem.theme.onSurfaceVariantColor
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.core.designsystem.theme.secondaryColor
import com.vellazo.core.designsystem.theme.Surface
import com.vellazo.core.designsystem.theme.Surface_Dim
import com.vellazo.matchup.ReminderItem

/**
 * Every card gets the same totalItemCount and remainingItemCount, so the position counter shows
 * the same value on all cards in one composition. The 16dp horizontal padding is appended after
 * the caller's modifier, and emptyStateContent is forwarded unchanged.
 */
@Composable
fun ReminderCardStack(
    reminderItems: List<ReminderItem>,
    totalItemCount: Int,
    remainingItemCount: Int,
    onReminderDismissed: (reminderItem: ReminderItem) -> Unit,
    onReminderTapped: (reminderItem: ReminderItem) -> Unit,
    modifier: Modifier = Modifier,
    emptyStateContent: (@Composable () -> Unit)? = {},
) {
    // The view is read during composition because the haptic is fired later from a plain,
    // non-composable click lambda, where LocalView cannot be read.
    val view = LocalView.current

    // The trailing lambda receives each item together with the dismiss callback that
    // SwipeDismissableCards supplies for it. That callback is wrapped below so the haptic always
    // fires before it runs.
    SwipeDismissableCards(
        items = reminderItems,
        onItemDismissed = { reminderItem ->
            onReminderDismissed(reminderItem)
        },
        modifier = modifier.padding(horizontal = 16.dp),
        emptyStateContent = emptyStateContent,
    ) { reminderItem, onDismiss ->
        ReminderCard(
            reminderItem = reminderItem,
            totalItemCount = totalItemCount,
            remainingItemCount = remainingItemCount,
            onDismiss = {
                view.performButtonPressHaptic()
                onDismiss()
            },
            onTapped = {
                onReminderTapped(reminderItem)
            },
        )
    }
}

/**
 * Draws one fixed-height card of 130dp: an icon on the left and, on the right, a column with the
 * title and close icon, the description, and a call to action with a position counter.
 */
@Composable
private fun ReminderCard(
    reminderItem: ReminderItem,
    totalItemCount: Int,
    remainingItemCount: Int,
    onDismiss: () -> Unit,
    onTapped: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colors are read here because the drawWithCache block is not composable and can only
    // capture values that already exist.
    val primaryColor = primaryColor()
    val secondaryColor = secondaryColor()

    // Modifier order matters. The clip comes before the background and the border drawing, so both
    // follow the 16dp rounded shape. The clickable comes before the padding, so the padded edge
    // also accepts taps.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(130.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.verticalGradient(listOf(Surface_Dim, Surface))
            )
            .drawWithCache {
                // The cache block reruns only when the size or the captured state changes, so this
                // brush is rebuilt only then. Its gradient runs from the top to the full drawn
                // height, which is 130dp here.
                val gradientBrush = Brush.verticalGradient(
                    colors = listOf(
                        primaryColor,
                        secondaryColor,
                    ),
                    startY = 0f,
                    endY = size.height,
                )
                onDrawWithContent {
                    // The content is drawn first so the border stroke lands on top of it.
                    drawContent()
                    val strokeWidth = 2.dp.toPx()
                    val cornerRadius = CornerRadius(16.dp.toPx())
                    // A Stroke straddles the rectangle's edge, so the outer half of the 2dp width
                    // lies outside the bounds and is cut off by the earlier clip. Its 16dp corner
                    // radius matches the clip shape.
                    drawRoundRect(
                        brush = gradientBrush,
                        cornerRadius = cornerRadius,
                        style = Stroke(width = strokeWidth),
                    )
                }
            }
            .clickable { onTapped() }
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column takes the remaining width through weight(1f), after the icon is measured at
        // its own size of at most 100dp tall.
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Left: icon
            ReminderIcon(
                iconType = reminderItem.iconType,
                modifier = Modifier
                    .heightIn(max = 100.dp)
                    .align(Alignment.CenterVertically)
            )

            // Right: text content, vertically spaced around
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 14.dp),
                verticalArrangement = Arrangement.SpaceAround,
            ) {
                // Row 1: Title + close button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = reminderItem.title,
                        modifier = Modifier.weight(1f, fill = false),
                        style = BodySmallFont(),
                        color = onSurfaceColor(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The tap detector is keyed on onDismiss, so it restarts when a new lambda
                    // arrives and never calls an outdated one. The drag detector is keyed on Unit
                    // and is never restarted.
                    Icon(
                        painter = painterResource(LucraIcons.closeIcon),
                        contentDescription = "Close",
                        modifier = Modifier
                            .size(10.dp)
                            .pointerInput(Unit) {
                                // Swallow drag gestures on the close button
                                detectDragGestures { _, _ -> }
                            }
                            .pointerInput(onDismiss) {
                                // This onDismiss is the wrapper built in ReminderCardStack, so the
                                // haptic fires before the stack's dismiss callback.
                                detectTapGestures { onDismiss() }
                            },
                        tint = onSurfaceVariantColor(),
                    )
                }

                // Row 2: Description
                Text(
                    text = reminderItem.description,
                    style = CaptionFont(),
                    color = onSurfaceVariantColor(),
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )

                // Row 3: CTA + page indicator
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label is the same for every item and does not depend on reminderItem.
                    Text(
                        text = "Replay your round",
                        style = CaptionFont(),
                        fontWeight = FontWeight.Bold,
                        color = primaryColor,
                    )
                    Icon(
                        painter = painterResource(LucraIcons.rightArrowNeck),
                        contentDescription = "Replay arrow",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(12.dp),
                        tint = primaryColor,
                    )
                    // The weighted spacer absorbs all free width, which pushes the counter to the
                    // right end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The counter is computed as total minus remaining plus one. For example,
                    // total 5 with remaining 5 shows 1/5, and remaining 2 shows 4/5.
                    Text(
                        text = "${totalItemCount - remainingItemCount + 1}/$totalItemCount",
                        style = CaptionFont(),
                        color = onSurfaceVariantColor(),
                    )
                }
            }
        }
    }
}

@Composable
private fun ReminderIcon(
    iconType: String,
    modifier: Modifier = Modifier,
) {
    // The type is uppercased before matching, so "first_place" and "FIRST_PLACE" both choose the
    // trophy. Any other value falls back to the generic medal.
    val iconRes = when (iconType.uppercase()) {
        "FIRST_PLACE" -> LucraIcons.trophyFirstPlace
        "POSITION_WITH_REWARD" -> LucraIcons.silverMedal
        else -> LucraIcons.genericMedal
    }
    // Color.Unspecified draws the icon in its own colors rather than tinting it with a single
    // color.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = "Achievement icon",
        modifier = modifier,
        tint = Color.Unspecified,
    )
}

@Preview
@Composable
private fun ReminderCardPreview() {
    LucraTheme {
    }
}
