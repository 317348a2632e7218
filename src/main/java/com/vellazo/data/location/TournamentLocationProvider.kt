package com.vellazo.data.location

import android.content.Context

/**
 * Where the tournament location comes from: the id the host app hands in, or the one the user
 * picked last, kept in SharedPreferences.
 */
class TournamentLocationProvider(
    context: Context,
    val clientProvidedLocationId: String? = null,
) {
    private val preferences = context.getSharedPreferences("tournament_location", Context.MODE_PRIVATE)

    val cachedLocationId: String?
        get() = getLastUserSavedLocationId()

    fun getLastUserSavedLocationId(): String? = preferences.getString(KEY, null)

    fun setLastUserSavedLocationId(id: String) {
        preferences.edit().putString(KEY, id).apply()
    }

    private companion object {
        const val KEY = "last_user_saved_location_id"
    }
}
