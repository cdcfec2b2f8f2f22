/*
 * Turns an Observable's items and errors into Outcome values for a single callback. Items become
 * success. An HttpException becomes apiError carrying the message read from its JSON error body,
 * and every other error becomes failure.
 */
package com.priratia.music.extensions

import com.priratia.music.network.Outcome
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException

private inline fun <T> Throwable.toOutcome(): Outcome<T> = mapToOutcome(this)

private fun ResponseBody.parseApiError(e: Throwable): Throwable {
    return try {
        // string() consumes the body. If the body is not JSON with a message field, the returned
        // Exception carries only the parse error's message, without the original cause.
        val obj = JSONObject(this.string())
        return Exception(obj.getString("message"), e)
    } catch (e: java.lang.Exception) {
        return Exception(e.message ?: e.toString())
    }
}

private fun <T> mapToOutcome(e: Throwable): Outcome<T> {
    return when (e) {
        is HttpException -> {
            val errorBody = e.response()?.errorBody()!!
            Outcome.apiError<T>(errorBody.run { parseApiError(e) })
        }
        is SocketTimeoutException -> Outcome.failure(e)
        is IOException -> Outcome.failure(e)
        else -> Outcome.failure(e)

    }
}


fun <T : Any> Observable<T>.subscribeForOutcome(onOutcome: (Outcome<T>) -> Unit): Disposable =
    this.subscribe({ item ->
        Outcome.success(item).let(onOutcome)
    }, { error ->
        error.toOutcome<T>().let(onOutcome)
    })
