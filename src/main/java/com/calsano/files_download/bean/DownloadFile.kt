/*
 * Represents one download as a record that Realm persists and Gson serializes. It holds the url,
 * the destination path, bytes received against the total, a completion flag, the server's eTag and
 * lastModified values, and a local modification time. Setters are internal, so only this module
 * changes a record. Request headers live only in memory. Equality and hashing depend on the url
 * alone, so two records with different ids but the same url count as the same download.
 */
package com.calsano.files_download.bean

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class DownloadFile : RealmObject {
    /**
     * Primary key in Realm; every secondary constructor passes 0L here.
     */
    @PrimaryKey
    @SerializedName(ID)
    var id: Long
        internal set

    @SerializedName(URL)
    var url: String
        internal set

    @SerializedName(PATH)
    var path: String?
        internal set

    @SerializedName(CUR_LENGTH)
    var curLength: Long
        internal set

    @SerializedName(TOTAL_LENGTH)
    var totalLength: Long
        internal set

    /**
     * Holds the raw flag only; callers read it through isDownloaded(), which also requires the
     * lengths to match.
     */
    @SerializedName(DOWNLOADED)
    private var isDownloaded: Boolean

    @SerializedName(E_TAG)
    var eTag: String?
        internal set

    @SerializedName(LAST_MODIFIED)
    var lastModified: String?
        internal set

    @SerializedName(LOCAL_LAST_MODIFIED)
    var localLastModified: Long = 0
        internal set

    @Ignore
    var headers: Map<String, String>?
        private set

    /**
     * Realm needs a no-argument constructor to create managed instances.
     */
    constructor() : this(0L)

    constructor(url: String) : this(0L, url)
    constructor(url: String, path: String) : this(0L, url, path)
    constructor(url: String, headers: Map<String, String>) : this(
        0L,
        url,
        headers = headers
    )

    constructor(
        url: String,
        path: String,
        headers: Map<String, String>,
    ) : this(
        0L,
        url,
        path,
        headers = headers
    )

    /**
     * Takes no localLastModified argument, so every constructor leaves it at 0.
     */
    constructor(
        id: Long = 0,
        url: String = "",
        path: String? = null,
        curLength: Long = 0,
        totalLength: Long = 0,
        isDownloaded: Boolean = false,
        eTag: String? = null,
        lastModified: String? = null,
        headers: Map<String, String>? = null,
    ) {
        this.id = id
        this.url = url
        this.path = path
        this.curLength = curLength
        this.totalLength = totalLength
        this.isDownloaded = isDownloaded
        this.eTag = eTag
        this.lastModified = lastModified
        this.headers = headers

    }

    fun isDownloaded(): Boolean {
        // A flag of true with 500 of 1000 bytes still reports false, so a partial file is never
        // treated as finished.
        return isDownloaded && curLength == totalLength
    }

    internal fun setDownloaded(downloaded: Boolean) {
        isDownloaded = downloaded
    }

    /**
     * Passes isDownloaded(), so the copy stores the effective completion state rather than the raw
     * flag; localLastModified is set afterwards because no constructor accepts it.
     */
    fun copy(): DownloadFile {
        val df =
            DownloadFile(id, url, path, curLength, totalLength, isDownloaded(), eTag, lastModified)
        df.localLastModified = localLastModified
        return df
    }

    fun copyFrom(source: DownloadFile) {
        id = source.id
        url = source.url
        path = source.path
        curLength = source.curLength
        totalLength = source.totalLength
        setDownloaded(source.isDownloaded())
        eTag = source.eTag
        lastModified = source.lastModified
        localLastModified = source.localLastModified
        headers = source.headers
    }

    /**
     * Multiplies before dividing to keep integer precision, e.g. 250 of 1000 gives 25; a
     * totalLength of 0 or less returns 0 instead of dividing by zero.
     */
    fun downloadPercent(): Int {
        return if (totalLength > 0) {
            ((curLength * 100) / totalLength).toInt()
        } else 0
    }

    /**
     * Compares urls only; for other types it falls back to identity, and hashCode uses the url to
     * match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DownloadFile) {
            url == other.url
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }


    /**
     * Returns the part of the url after its last '/', or the current time in milliseconds
     * when the url has no '/'.
     */
    fun name(): String {
        // For example, "files/video.mp4" gives "video.mp4".
        val separatorIndex = url.lastIndexOf("/")
        return if (separatorIndex != -1) {
            url.substring(separatorIndex + 1)
        } else System.currentTimeMillis()
            .toString()
    }

    companion object {
        const val ID = "id"
        const val URL = "url"
        const val PATH = "path"
        const val CUR_LENGTH = "curLength"
        const val TOTAL_LENGTH = "totalLength"
        const val DOWNLOADED = "isDownloaded"
        const val E_TAG = "eTag"
        const val LAST_MODIFIED = "lastModified"
        const val LOCAL_LAST_MODIFIED = "localLastModified"
        private const val KB = 1024L
        private const val MB = 1048576L
        private const val GB = 1073741824L
    }

    override fun toString(): String {
        return "[$id][$url][$curLength/$totalLength][${isDownloaded()}]"
    }
}
