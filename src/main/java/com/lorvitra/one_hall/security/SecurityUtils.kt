/*
 * Implements SecurityService by passing both string calls to a SecureStringDecoder built from the
 * Context. init must run first, because the decoder field is lateinit and calling encrypt or
 * decrypt before init throws UninitializedPropertyAccessException.
 */
package com.lorvitra.one_hall.security

import android.content.Context

import androidx.annotation.Keep

import app.crypto.SecureStringDecoder
import app.crypto.StringDecoder

import app.rider.SecurityService

import provider.ContextInitializable

@Keep
class SecurityUtils : SecurityService, ContextInitializable {
    private var mCreated = false
    private lateinit var mStringSecurity: StringDecoder

    override fun encrypt(content: String): String {
        return mStringSecurity.decrypt(content)
    }

    override fun decrypt(content: String): String {
        return mStringSecurity.decode(content)
    }

    /**
     * Synchronized together with mCreated so that concurrent or repeated calls build the decoder
     * only once; the contexts of later calls are ignored.
     */
    @Synchronized
    override fun init(context: Context) {
        if (mCreated) {
            return
        }
        mCreated = true
        mStringSecurity = SecureStringDecoder(context)
    }
}
