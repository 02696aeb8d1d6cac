/*
 * Limits this library's Realm schema to DownloadFile and stores class names in lower case with
 * underscores.
 */
package com.calsano.files_download.bean

import androidx.annotation.Keep
import io.realm.annotations.RealmModule
import io.realm.annotations.RealmNamingPolicy

/**
 * Realm module for the Download Manager
 */
@Keep
@RealmModule(
    classes = [DownloadFile::class],
    library = true,
    classNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
class DownloadModule
