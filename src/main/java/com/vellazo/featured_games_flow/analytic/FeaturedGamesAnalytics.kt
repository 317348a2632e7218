/*
 * Defines a fixed set of analytics event descriptors for the featured games flow. Each one is an
 * AnalyticParts that pairs a page with, optionally, an item label and an action. Every entry is a
 * single shared value, created once when the object is first accessed, so callers pass these
 * instances to logging code instead of building their own. Page-load events carry only the page,
 * while interaction events also give an item label and either Pressed or Swiped.
 */
package com.vellazo.featured_games_flow.analytic

import com.vellazo.logger.model.AnalyticParts
import com.vellazo.logger.model.AnalyticsActions
import com.vellazo.logger.model.AnalyticsPages

object FeaturedGamesAnalytics {
    /**
     * Only the page is given, so item and action take whatever defaults AnalyticParts declares;
     * LoadHome has the same shape.
     */
    val loadLocationPicker = AnalyticParts(
        AnalyticsPages.LocationPicker,
    )

    /**
     * This is the only interaction event on the location picker page; every entry below is logged
     * against Home.
     */
    val locationPickerSelectPressed = AnalyticParts(
        AnalyticsPages.LocationPicker,
        item = "Select",
        action = AnalyticsActions.Pressed
    )

    val loadHome = AnalyticParts(
        AnalyticsPages.Home,
    )

    /**
     * It is logged on the Home page for the control that opens the picker, unlike
     * LocationPickerSelectPressed, which fires on the picker page itself.
     */
    val locationPickerPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "LocationPicker",
        action = AnalyticsActions.Pressed
    )

    val tournamentCardPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "TournamentCard",
        action = AnalyticsActions.Pressed
    )

    /**
     * It uses the same item label as TournamentCardPressed and differs only in action, so taps and
     * swipes on a card are told apart by action; GameCard works the same way.
     */
    val tournamentCardSwiped = AnalyticParts(
        AnalyticsPages.Home,
        item = "TournamentCard",
        action = AnalyticsActions.Swiped
    )

    val buyInCTAPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "BuyInCTA",
        action = AnalyticsActions.Pressed
    )

    val privateKeyPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "PrivateKey",
        action = AnalyticsActions.Pressed
    )

    val privateCodeSubmitPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "PrivateCodeSubmit",
        action = AnalyticsActions.Pressed
    )

    val profilePressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "Profile",
        action = AnalyticsActions.Pressed
    )

    val fundsIconPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "FundsIcon",
        action = AnalyticsActions.Pressed
    )

    val gameCardPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "GameCard",
        action = AnalyticsActions.Pressed
    )

    val gameCardSwiped = AnalyticParts(
        AnalyticsPages.Home,
        item = "GameCard",
        action = AnalyticsActions.Swiped
    )

    /**
     * The dismiss control has its own item label, so dismissals are told apart from
     * ReminderCardPressed by item, not by action.
     */
    val reminderCardDismissPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "ReminderCardDismiss",
        action = AnalyticsActions.Pressed
    )

    val reminderCardPressed = AnalyticParts(
        AnalyticsPages.Home,
        item = "ReminderCard",
        action = AnalyticsActions.Pressed
    )
}
