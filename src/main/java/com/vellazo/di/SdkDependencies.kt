/*
 * The feature's dependencies, built from the real repositories against the backend. The host app
 * creates one and provides it through LocalSdkDependencies.
 */
package com.vellazo.di

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import com.vellazo.data.location.TournamentLocationProvider
import com.vellazo.data.network.BackendClient
import com.vellazo.data.repository.ConfigurationRepository
import com.vellazo.data.repository.HttpConfigurationRepository
import com.vellazo.data.repository.HttpUserRepository
import com.vellazo.data.repository.UserRepository
import com.vellazo.data.repository.contest_repository.ContestRepository
import com.vellazo.data.repository.contest_repository.HttpContestRepository
import com.vellazo.data.repository.feature_flag.FeatureFlagRepository
import com.vellazo.data.repository.feature_flag.HttpFeatureFlagRepository
import com.vellazo.data.repository.featured_page.FeaturedPageRepository
import com.vellazo.data.repository.featured_page.HttpFeaturedPageRepository
import com.vellazo.data.repository.tournament_repository.HttpTournamentRepository
import com.vellazo.data.repository.tournament_repository.TournamentRepository
import com.vellazo.logger.LucraLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Every repository is built at construction over one shared BackendClient, so they all use the
 * same base URL, and passing a client redirects them all. The context is used only to open the
 * location preferences.
 */
class SdkDependencies(
    context: Context,
    clientProvidedLocationId: String? = null,
    val backendClient: BackendClient = BackendClient(),
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    val contestRepository: ContestRepository = HttpContestRepository(backendClient)
    val featuredPageRepository: FeaturedPageRepository = HttpFeaturedPageRepository(backendClient)
    val tournamentRepository: TournamentRepository = HttpTournamentRepository(backendClient)
    val userRepository: UserRepository = HttpUserRepository(backendClient)
    /**
     * The configuration is fetched on its first read, not here.
     */
    val configurationRepository: ConfigurationRepository = HttpConfigurationRepository(backendClient)
    val featureFlagRepository: FeatureFlagRepository = HttpFeatureFlagRepository(backendClient)
    /**
     * clientProvidedLocationId is passed through unchanged and never stored in the preferences.
     */
    val tournamentLocationProvider = TournamentLocationProvider(context, clientProvidedLocationId)
    val lucraLogger = LucraLogger()
}

/**
 * Reading this with no provider throws. Being static, changing the provided value recomposes
 * everything below the provider.
 */
val LocalSdkDependencies = staticCompositionLocalOf<SdkDependencies> { error("No SdkDependencies provided") }
