package com.vellazo

/** A screen of a feature's navigation graph. */
interface LucraNavigationDestination {
    val route: String
    val destination: String

    /** The route of the graph this destination must sit in; none by default. */
    fun getRequiredParentRoute(): String? = null
}
