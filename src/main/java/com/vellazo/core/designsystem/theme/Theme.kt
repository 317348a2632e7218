/*
 * The design system's plain theme: a dark palette, its colour accessors (each takes a fallback
 * that a caller may pass instead of the theme's own colour), the text styles and the locals the
 * screens read.
 */
package com.vellazo.core.designsystem.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellazo.feature.create_games_contest_flow.R

/**
 * Top-level colours. Surface feeds the dark scheme below, and Surface_Dim is the default of both
 * dim accessors.
 */
val Dark_Purple = Color(0xFF2A1B4A)
val Surface = Color(0xFF24243A)
val Surface_Dim = Color(0xFF17172A)
val White = Color(0xFFFFFFFF)
val error_Light = Color(0xFFFF6B6B)
val success_Light = Color(0xFF4CD98A)

object OlympusColorPalette {
    val Red = Color(0xFFE53935)
}

/**
 * Each accessor returns its argument unchanged. With no argument that is the default, read from
 * MaterialTheme at the call site, so inside LucraTheme's dark scheme primaryColor() gives
 * 0xFF7C5CFF.
 */
@Composable fun primaryColor(fallback: Color = MaterialTheme.colorScheme.primary) = fallback
@Composable fun secondaryColor(fallback: Color = MaterialTheme.colorScheme.secondary) = fallback
@Composable fun backgroundColor(fallback: Color = MaterialTheme.colorScheme.background) = fallback
/**
 * These defaults are fixed colours rather than scheme colours, so they do not change with the
 * active scheme.
 */
@Composable fun backgroundDimColor(fallback: Color = Surface_Dim) = fallback
@Composable fun backgroundInverseColor(fallback: Color = White) = fallback
@Composable fun onBackgroundColor(fallback: Color = MaterialTheme.colorScheme.onBackground) = fallback
@Composable fun onBackgroundVariantColor(fallback: Color = Color(0xFFB8B8CC)) = fallback
@Composable fun onBackgroundInverseColor(fallback: Color = Color(0xFF111111)) = fallback
@Composable fun surfaceColor(fallback: Color = MaterialTheme.colorScheme.surface) = fallback
@Composable fun surfaceDimColor(fallback: Color = Surface_Dim) = fallback
@Composable fun onSurfaceColor(fallback: Color = MaterialTheme.colorScheme.onSurface) = fallback
@Composable fun onSurfaceVariantColor(fallback: Color = Color(0xFFB8B8CC)) = fallback
@Composable fun onSurfaceBorderColor(fallback: Color = Color(0xFF4A4A66)) = fallback

/**
 * Only size and weight are set, with no font family, so the platform's default typeface applies.
 */
fun h1Font() = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold)
fun H3Font() = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
fun H4Font() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
fun H5Font() = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
fun H6Font() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
fun BodyFont() = TextStyle(fontSize = 16.sp)
fun BodySmallFont() = TextStyle(fontSize = 14.sp)
fun CaptionFont() = TextStyle(fontSize = 12.sp)
/**
 * Both copy the style and change only the weight; for example, bold(BodyFont()) is 16 sp Bold.
 */
fun bold(style: TextStyle) = style.copy(fontWeight = FontWeight.Bold)
fun normal(style: TextStyle) = style.copy(fontWeight = FontWeight.Normal)

/**
 * SectionHeader has H5Font's 18 sp size but is Bold instead of SemiBold.
 */
enum class LucraFont(val textStyle: TextStyle) {
    SectionHeader(TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)),
}

object LucraBackground {
    val gameTileBackgroundPlaceholder = R.drawable.game_tile_background_placeholder
}

/**
 * A static local recomposes everything under its provider when the value changes. With no
 * provider, the padding is zero at both edges.
 */
val LocalSafePadding = staticCompositionLocalOf { SafePadding() }

/** Insets the host keeps free at the top and bottom of the screen. */
data class SafePadding(val top: androidx.compose.ui.unit.Dp = 0.dp, val bottom: androidx.compose.ui.unit.Dp = 0.dp)


/**
 * With no provider the value is false.
 */
val LocalHideCloseButton = staticCompositionLocalOf { false }

/**
 * darkTheme defaults to true, so callers get the dark scheme unless they pass false.
 */
@Composable
fun LucraTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    // Colours not named here come from Material 3's default dark scheme.
    val colors = if (darkTheme) {
        darkColorScheme(primary = Color(0xFF7C5CFF), secondary = Color(0xFF00C2A8), background = Color(0xFF101020),
            surface = Surface, onBackground = White, onSurface = White)
    } else {
        // Only primary and secondary are set; every other colour is Material's light default.
        lightColorScheme(primary = Color(0xFF5B3CE0), secondary = Color(0xFF00A08A))
    }
    // Only the colours are customised; typography and shapes stay at Material's defaults.
    MaterialTheme(colorScheme = colors, content = content)
}
