/*
 * Describes a labelled field, its selection mode and its tag options.
 */
package com.vellazo.featured_games_flow.state.mvi

data class TenantCustomField(
    val label: String,
    val fieldType: TagFieldType,
    val options: List<TenantTagOption>,
)
