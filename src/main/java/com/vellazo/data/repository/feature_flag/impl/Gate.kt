package com.vellazo.data.repository.feature_flag.impl

/** Feature gates the backend answers for the signed-in tenant. */
enum class Gate {
    REAL_MONEY_ACTIONS_ENABLED,
    UNAUTH_HOME_SCREEN_ENABLED,
    HOME_FILTERS_ENABLED,
}
