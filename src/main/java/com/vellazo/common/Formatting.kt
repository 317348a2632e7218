package com.vellazo.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

/** Dollars: 10.0 gives "$10", 10.5 gives "$10.50". */
fun Double.wholeDollarOrRoundTwoDecimalString(): String =
    if (this % 1.0 == 0.0) "$" + String.format(Locale.US, "%.0f", this)
    else "$" + String.format(Locale.US, "%.2f", this)

/** The Activity this context wraps, if any. */
tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
