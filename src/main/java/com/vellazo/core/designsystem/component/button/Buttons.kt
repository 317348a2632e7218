/*
 * Thin wrappers over Material 3 buttons: a filled primary, an outlined secondary, an outlined
 * button that can show a spinner, and a text button. Each passes its click and modifier straight
 * through. Only the outlined one exposes shape, border and padding.
 */
package com.vellazo.core.designsystem.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.theme.BodyFont

@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) { Text(text) }
}

@Composable
fun SecondaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textColor: Color = Color.Unspecified,
) {
    // With textColor left Unspecified, the button's own content colour applies.
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) { Text(label, color = textColor) }
}

@Composable
fun LucraOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = Color.Unspecified,
    textStyle: TextStyle = BodyFont(),
    border: BorderStroke? = null,
    shape: Shape = ButtonDefaults.outlinedShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    isLoading: Boolean = false,
) {
    // A null border is passed through, so no outline is drawn, unlike OutlinedButton's default.
    OutlinedButton(onClick, modifier, shape = shape, border = border, contentPadding = contentPadding) {
        // While isLoading, a 16 dp spinner replaces the text; contentColor and textStyle affect
        // only the text.
        if (isLoading) CircularProgressIndicator(Modifier.size(16.dp)) else Text(text, color = contentColor, style = textStyle)
    }
}

/**
 * The click parameter comes last so callers can pass it as a trailing lambda.
 */
@Composable
fun LucraTextButton(text: String, modifier: Modifier = Modifier, onClicked: () -> Unit) {
    TextButton(onClick = onClicked, modifier = modifier) { Text(text) }
}
