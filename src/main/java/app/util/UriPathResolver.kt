package app.util

import android.content.Context
import android.net.Uri

/**
 * File-path helpers for picked documents: the extension of a path or url (".pdf", ".jpg"), and a
 * readable file path for a content Uri (a copy in the cache dir, made by UriCacheHelper).
 */
object UriPathResolver {

    @JvmField
    val instance: UriPathResolver = this

    /**
     * From the last '.' on, e.g. ".pdf" for "a/b.pdf" and ".pdf?x=1" for a url with a query
     * (see stripQueryParams); "" when the name has none.
     */
    @JvmStatic
    fun getExtension(path: String?): String {
        if (path == null) return ""
        val dot = path.lastIndexOf('.')
        return if (dot < 0 || dot < path.lastIndexOf('/')) "" else path.substring(dot)
    }

    @JvmStatic
    fun stripQueryParams(extension: String): String = extension.substringBefore('?')

    @JvmStatic
    fun getPathFromUri(context: Context?, uri: Uri?): String =
        if (uri != null && uri.scheme == "file") uri.path ?: "" else UriCacheHelper.instance.copyUriToCache(context, uri)
}
