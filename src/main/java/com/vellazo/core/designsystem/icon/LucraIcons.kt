/*
 * Gathers the drawable resource ids of the design system's icons so that screens refer to them
 * through one object.
 */
package com.vellazo.core.designsystem.icon

import com.vellazo.feature.create_games_contest_flow.R

/** Drawable ids of the design system's icons. */
object LucraIcons {
    val closeIcon = R.drawable.ic_close
    val dollarSquare = R.drawable.ic_dollar_square
    val rightArrowNeck = R.drawable.ic_right_arrow
    val trophyFirstPlace = R.drawable.ic_trophy_first_place
    val silverMedal = R.drawable.ic_silver_medal
    val genericMedal = R.drawable.ic_generic_medal
    val AllCaughtUp = R.drawable.ic_all_caught_up
    /**
     * magnifier and search hold the same resource id.
     */
    val magnifier = R.drawable.ic_search
    val search = R.drawable.ic_search
    val Location = R.drawable.ic_location
    val filterIcon = R.drawable.ic_filter
}
