/*
 * Example host: does what an app that embeds the feature does. It builds the real SdkDependencies
 * (the HTTP repositories, here against the stubs/ server), provides them, and registers the
 * feature's graph in a NavHost. Each navigation callback prints one line, as a host would navigate.
 */
package com.vellazo.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.di.SdkDependencies
import com.vellazo.featured_games_flow.navigation.FeaturedGamesDestination
import com.vellazo.featured_games_flow.navigation.addCreateGamesContestGraph
import timber.log.Timber

class ExampleHostActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Timber.treeCount == 0) Timber.plant(HostLogTree)
        val dependencies = SdkDependencies(applicationContext)
        setContent {
            CompositionLocalProvider(LocalSdkDependencies provides dependencies) {
                NavHost(rememberNavController(), startDestination = FeaturedGamesDestination.route) {
                    addCreateGamesContestGraph(
                        onBackClick = { event("navigate back") },
                        navigateToContestDetail = { id -> event("navigate contest $id") },
                        navigateToVerifyId = { procedure, thenAddFunds -> event("navigate verify-id $procedure $thenAddFunds") },
                        navigateToAddFunds = { event("navigate add-funds") },
                        navigateToTournament = { id, locationId, bonus, free -> event("navigate tournament $id $locationId $bonus $free") },
                        navigateToWithdrawFunds = { event("navigate withdraw-funds") },
                        navigateToUserProfile = { event("navigate profile") },
                        navigateToCollectDemographicInfo = { event("navigate demographic-info") },
                        navigateToLogIn = { event("navigate login") },
                    )
                }
            }
        }
    }

    /** Prints the analytics lines that LucraLogger writes. */
    private object HostLogTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (tag == "Analytics") event(message)
        }
    }

    companion object {
        /** Every line the host printed, in order. */
        val events = java.util.Collections.synchronizedList(mutableListOf<String>())

        fun event(line: String) {
            events += line
            println(line)
        }
    }
}
