package com.vellazo

/** A verification the host can run; a user below [requiredLevel] still needs it. */
sealed class VerificationProcedure(val requiredLevel: Int) {
    data object FullKYCVerification : VerificationProcedure(2)
}
