/*
 * Paints a two-colour linear gradient behind the content and turns it a full circle every four
 * seconds.
 */
package com.vellazo.core.designsystem.component.custom_modifiers

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.getValue

/** Draws a slowly turning gradient behind the content. */
fun Modifier.rotatingGradientGlow(gradientStartColor: Color, gradientEndColor: Color): Modifier = composed {
    // composed gives each use its own infinite transition. The angle runs linearly from 0 to 360
    // over 4000 ms and then restarts, so one second in it is 90 degrees.
    val angle by rememberInfiniteTransition(label = "glow").animateFloat(
        0f, 360f, infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Restart), label = "angle",
    )
    // rotate turns the drawing about the centre of the area, and the angle is read inside
    // drawBehind, so each frame redraws without recomposing.
    drawBehind { rotate(angle) { drawRect(Brush.linearGradient(listOf(gradientStartColor, gradientEndColor))) } }
}
