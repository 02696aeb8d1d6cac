/*
 * Returns object-storage endpoint and access-key strings for OssConfig from native methods, and
 * init(context) does nothing. Reading NativeLib.Companion in the companion init runs NativeLib's
 * class initializer, which loads the native library before any external call.
 */
package com.lorvitra.one_hall.security

import android.content.Context

import androidx.annotation.Keep

import app.rider.OssConfig

import provider.ContextInitializable

@Keep
class OSSConfigServiceImpl: OssConfig, ContextInitializable {
    override fun init(context: Context) {}
    override external fun endpoint(): String
    external fun endpoint1(): String
    override external fun accessKeyID(): String
    override external fun accessKeySecret(): String

    companion object {
        init {
            // Initializes NativeLib so that the native library is loaded
            @Suppress("UNUSED_EXPRESSION")
            NativeLib.Companion.javaClass
        }
    }
}
