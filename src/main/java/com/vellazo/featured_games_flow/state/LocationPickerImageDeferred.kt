/*
 * Resolves the location-picker backdrop image URL by awaiting the first completed tenant-config
 * result from the view model's configuration repository.
 */
package com.vellazo.featured_games_flow.state

import com.vellazo.common.Async
import com.vellazo.common.firstCompletion

/**
 * Async loader for the location-picker backdrop image URL, read from
 * [com.vellazo.data.model.TenantConfig.locationPickerImage]. Yields null when
 * the tenant config does not complete successfully.
 */
internal class LocationPickerImageDeferred(
    private val viewModel: FeaturedGamesViewModel,
) {
    /**
     * Only a success completion is unwrapped; invoking it gives the config, whose image field
     * becomes the result.
     */
    suspend operator fun invoke(): String? =
        Async.asSuccess(viewModel.configurationRepository.findTenantConfig().firstCompletion())?.invoke()?.locationPickerImage
}
