/*
 * Web page arguments: title, url, pathname and whether to clear cache on finish.
 */
package app.data

data class WebViewArgs @JvmOverloads constructor(
    val title: String? = "",
    val url: String? = "",
    val pathname: String? = "",
    val clearCacheOnFinish: Boolean = true
)
