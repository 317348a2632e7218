/*
 * Maps each kind of interaction to one of the platform's HapticFeedbackConstants and performs it
 * on a View. Each helper returns that call's Boolean.
 */
package com.vellazo.core.designsystem.haptic

import android.view.HapticFeedbackConstants
import android.view.View

fun View.performButtonPressHaptic() = performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

fun View.performErrorHaptic() = performHapticFeedback(HapticFeedbackConstants.REJECT)

/**
 * true plays TOGGLE_ON and false plays TOGGLE_OFF.
 */
fun View.performToggleHaptic(targetState: Boolean) =
    performHapticFeedback(if (targetState) HapticFeedbackConstants.TOGGLE_ON else HapticFeedbackConstants.TOGGLE_OFF)

/**
 * Unlike the others, this one and the selection haptic take the view as an argument.
 */
fun performScrollHaptic(view: View) = view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)

object SelectionHaptic {
    fun performSelectionHaptic(view: View) = view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
}
