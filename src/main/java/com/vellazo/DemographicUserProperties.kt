package com.vellazo

/** The demographic answers a tenant asks for before money can be added. */
data class DemographicUserProperties(
    val requiredFields: List<String> = listOf("dateOfBirth", "address"),
)
