/*
 * Calls the backend over HTTP. The base URL comes from the system property lucra.backend.url or
 * the environment variable LUCRA_BACKEND_URL, and is this machine by default.
 */
package com.vellazo.data.network

import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Loading
import com.vellazo.common.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * call trims trailing slashes from baseUrl, so every path passed in must start with "/".
 */
class BackendClient(private val baseUrl: String = defaultBaseUrl()) {

    fun get(path: String, params: Map<String, Any?> = emptyMap()): String = call("GET", path, params, null)

    fun post(path: String, params: Map<String, Any?> = emptyMap(), body: String? = null): String =
        call("POST", path, params, body)

    /** One request as a flow: Loading, then the mapped answer or the error. */
    fun <T> request(block: BackendClient.() -> T): Flow<Async<T>> = flow {
        // Loading is emitted before the block runs, so collectors see it first even when the block
        // fails at once.
        emit(Loading)
        // Any exception from the block becomes Fail, whether it is an IOException from call or a
        // JSON decode error. Because of flowOn, the block runs on the IO dispatcher.
        emit(runCatching { Success(block()) }.getOrElse { Fail(it) })
    }.flowOn(Dispatchers.IO)

    private fun call(method: String, path: String, params: Map<String, Any?>, body: String?): String {
        // Null, empty-string and empty-list values are dropped, so mapOf("a" to null, "b" to
        // listOf("x","y"), "c" to 3) gives "b=x%2Cy&c=3".
        val query = params.filterValues { it != null && it != "" && it != emptyList<String>() }.entries
            .joinToString("&") { (key, value) ->
                val text = if (value is List<*>) value.joinToString(",") else value.toString()
                // Only the value is URL-encoded; keys go into the query as written.
                key + "=" + URLEncoder.encode(text, "UTF-8")
            }
        val url = URL(baseUrl.trimEnd('/') + path + if (query.isEmpty()) "" else "?$query")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Connecting may take up to 5 s and reading up to 10 s before the call throws.
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        // For a non-2xx status the error stream is read, which may be null; the next line turns
        // null into empty text.
        val stream = if (code in 200..299) connection.inputStream else connection.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        // A non-2xx status throws with the body's "message" value when found, else text such as
        // "HTTP 404 for /games/7".
        if (code !in 200..299) throw IOException(errorMessage(text) ?: "HTTP $code for $path")
        return text
    }

    /**
     * The result is the first "message" string field found by pattern match, without a full JSON
     * parse.
     */
    private fun errorMessage(text: String): String? =
        Regex("\"message\"\\s*:\\s*\"([^\"]*)\"").find(text)?.groupValues?.get(1)

    companion object {
        // The system property wins over the environment variable, and the local default applies
        // only when neither is set.
        fun defaultBaseUrl(): String = System.getProperty("lucra.backend.url")
            ?: System.getenv("LUCRA_BACKEND_URL")
            ?: "http://localhost:8765"
    }
}
