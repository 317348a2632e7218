/*
 * Holds three composable lambdas, built once as object properties and so reused rather than
 * recreated. Each renders TournamentSearchBar with 16 dp padding and empty callbacks, and only
 * text and index vary.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared search bar contents: empty, filled with text, and filled with a non-default index.
object `ComposableSingletons$TournamentSearchBarKt` {
    /**
     * Since every callback is empty, typing or closing changes nothing and text stays "".
     */
    internal val emptySearchBar: @Composable () -> Unit = {
        TournamentSearchBar(
            text = "",
            index = 0,
            onValueChange = {  },
            onSearch = {  },
            onFocus = {  },
            onClose = {  },
            modifier = Modifier.padding(16.dp)
        )
    }
    /**
     * Differs from the empty case only in text.
     */
    internal val searchBarWithText: @Composable () -> Unit = {
        TournamentSearchBar(
            text = "pro",
            index = 0,
            onValueChange = {  },
            onSearch = {  },
            onFocus = {  },
            onClose = {  },
            modifier = Modifier.padding(16.dp)
        )
    }
    /**
     * Keeps "pro" but raises index from 0 to 4, so index alone varies.
     */
    internal val searchBarWithTextAndIndex: @Composable () -> Unit = {
        TournamentSearchBar(
            text = "pro",
            index = 4,
            onValueChange = {  },
            onSearch = {  },
            onFocus = {  },
            onClose = {  },
            modifier = Modifier.padding(16.dp)
        )
    }
}
