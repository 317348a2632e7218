/*
 * Holds pure helpers over filter values. toggleTag returns a new FilterSelection with one tag
 * flipped according to its field's select mode. isFeaturedScrollRow tests the items of a featured
 * row.
 */
@file:JvmName("HomeFilterStateKt")

package com.vellazo.featured_games_flow.state.mvi

/**
 * Generic per-field toggle: SINGLE_SELECT keeps at most one option per field;
 * MULTI_SELECT toggles each tag independently.
 */
fun FilterSelection.toggleTag(tagId: String, group: TenantCustomField): FilterSelection =
    when (group.fieldType) {
        TagFieldType.SINGLE_SELECT -> {
            val groupTagIds = group.options.map { it.id }.toSet()
            val wasSelected = tagId in selectedTagIds
            // Drops every tag of this field; with A1 selected, tapping A2 leaves A2 and tapping A1
            // leaves none.
            val cleared = selectedTagIds.filter { it !in groupTagIds }
            copy(selectedTagIds = if (wasSelected) cleared else cleared + tagId)
        }
        TagFieldType.MULTI_SELECT -> {
            val newSelection = if (tagId in selectedTagIds)
                selectedTagIds - tagId
            else
                selectedTagIds + tagId
            copy(selectedTagIds = newSelection)
        }
    }

/**
 * True when [this] holds at least one BIG item that carries a tournament.
 */
fun FeaturedGameRow.isFeaturedScrollRow(): Boolean =
    items.any { it.type == "BIG" && it.tournament != null }
