@file:JvmName("UrlExtKt")

package app.cylania.ext

import android.net.Uri

import app.cylania.videoclass.view.title.NetManager

/**
 * Returns this unchanged when the parameter is absent. Otherwise the query is rebuilt without it.
 * getQueryParameter gives only the first value, so a repeated key keeps one value.
 */
fun Uri.deleteUriQueryParameter(queryName: String): Uri {
    val queryParameterNames: Set<String> = this.queryParameterNames
    val builder = buildUpon()
    if (queryParameterNames.contains(queryName)) {  // remove old parameters
        builder.clearQuery()
        queryParameterNames.forEach {
            if (queryName != it) {
                builder.appendQueryParameter(it, getQueryParameter(it))
            }
        }
        return builder.build()
    }
    return this
}
fun String.deleteUrlQueryParameter(queryName: String): String {
    val uri = Uri.parse(this)
    val newUri = uri.deleteUriQueryParameter(queryName)

    return newUri.toString()
}

fun String.isUrlAddress(): Boolean {
    return startsWith("https://") || startsWith("http://")
}

/**
 * Update the current bandwidth limit based on the network rate limit status and whether to automatically refresh
 *
 * @param autoRefresh: Whether to automatically refresh
 */
fun String.refreshUrlRateLimit(autoRefresh: Boolean): String {
    // Strings that are not http(s), such as local paths, are returned as they are.
    if (!isUrlAddress()) return this

    val isRateLimit = NetManager.isRateLimit
    val newUrl = if (autoRefresh) { // Automatic update, the current rate limit is released
        // Auto refresh only ever removes the limit, and only after rate limiting has ended.
        if (!contains("rate=") || isRateLimit) return this
        deleteUrlQueryParameter("rate")  // remove the rate limit value
    } else { // Refresh manually, if you are restricted by the current rate, the rate=xx (kbps) will be recalculated and added to the link.
        val kbps = NetManager.averageBandWidthDown
        // Without a positive bandwidth reading, the limit is dropped rather than computed from it.
        if (isRateLimit && kbps > 0) {
            replaceOrAppendUrlQueryParameter("rate", NetManager.kbpsToRate(kbps).toString())  // modify rate limit
        } else { // Delete the rate restriction value in the link
            deleteUrlQueryParameter("rate")
        }
    }
    return newUrl
}

fun Uri.replaceOrAppendUriQueryParameter(queryName: String, queryValue: String): Uri {
    val queryParameterNames: Set<String> = this.queryParameterNames
    val builder = buildUpon()
    // Rebuilding keeps the original parameter order and replaces the value in place, e.g.
    // ?a=1&rate=5 becomes ?a=1&rate=<new value>.
    if (queryParameterNames.contains(queryName)) {  // remove old parameters
        builder.clearQuery()
        queryParameterNames.forEach {
            val oldValue = if (queryName == it) queryValue else getQueryParameter(it)
            builder.appendQueryParameter(it, oldValue)
        }
    } else { // add parameters
        builder.appendQueryParameter(queryName, queryValue)
    }
    return builder.build()
}

fun String.replaceOrAppendUrlQueryParameter(queryName: String, queryValue: String): String {
    val uri = Uri.parse(this)
    val newUri = uri.replaceOrAppendUriQueryParameter(queryName, queryValue)

    return newUri.toString()
}
