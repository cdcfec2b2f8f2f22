package com.priratia.music.network

/** The result of a network call: its value, a failure to reach the server, or the server's error. */
sealed class Outcome<T> {
    data class Success<T>(val data: T) : Outcome<T>()
    data class Failure<T>(val e: Throwable) : Outcome<T>()
    data class ApiError<T>(val e: Throwable) : Outcome<T>()

    /**
     * The factories return the base type, so callers get Outcome<T> rather than a subclass type.
     */
    companion object {
        fun <T> success(data: T): Outcome<T> = Success(data)
        fun <T> failure(e: Throwable): Outcome<T> = Failure(e)
        fun <T> apiError(e: Throwable): Outcome<T> = ApiError(e)
    }
}
