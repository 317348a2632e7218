/*
 * Material 3's horizontal divider with the caller's modifier and its default thickness and colour.
 */
package com.vellazo.core.designsystem.component.dividers

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LucraHorizontalDivider(modifier: Modifier = Modifier) = HorizontalDivider(modifier)
