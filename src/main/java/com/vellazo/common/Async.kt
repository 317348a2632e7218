/*
 * The result of a repository call as it arrives over a Flow: nothing yet, loading, a value or an
 * error.
 */
package com.vellazo.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

sealed class Async<out T> {
    companion object {
        fun <T> asSuccess(async: Async<T>): Success<T>? = async as? Success<T>
    }
}

data object Uninitialized : Async<Nothing>()

data object Loading : Async<Nothing>()

data class Success<out T>(private val value: T) : Async<T>() {
    operator fun invoke(): T = value
}

data class Fail<out T>(val error: Throwable) : Async<T>()

/** Suspends until the flow gives a value or an error. */
suspend fun <T> Flow<Async<T>>.firstCompletion(): Async<T> = first { it is Success || it is Fail }
