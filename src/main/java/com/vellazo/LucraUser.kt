/*
 * The signed-in user as the backend describes it: funds, verification level and the demographic
 * answers given so far decide which checks a money action still needs.
 */
package com.vellazo

data class LucraUser(
    val id: String,
    val username: String,
    val avatarUrl: String? = null,
    val privateInfo: PrivateInfo? = null,
    val verificationLevel: Int = 0,
    val demographics: Map<String, String>? = null,
) {
    data class PrivateInfo(val combinedFunds: Double)

    val idString: String get() = id

    fun isVerificationRequired(procedure: VerificationProcedure): Boolean =
        verificationLevel < procedure.requiredLevel

    fun requiresDemographicCollection(properties: DemographicUserProperties): Boolean =
        properties.requiredFields.any { demographics?.get(it).isNullOrBlank() }
}
