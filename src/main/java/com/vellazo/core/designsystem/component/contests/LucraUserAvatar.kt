/*
 * Draws a user's avatar as a filled circle with the first letter of the username.
 */
package com.vellazo.core.designsystem.component.contests

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.vellazo.LucraUser

/** The user's initial in a circle; a signed-out user gets a plain grey circle. */
@Composable
fun LucraUserAvatar(modifier: Modifier, user: LucraUser?) {
    // The caller's modifier sets the size; the circle shape and colour are added after it.
    Box(modifier.background(if (user == null) Color.Gray else Color(0xFF7C5CFF), CircleShape), Alignment.Center) {
        // take(1) on an empty username gives empty text, so the circle stays blank.
        user?.let { Text(it.username.take(1).uppercase(), color = Color.White) }
    }
}
