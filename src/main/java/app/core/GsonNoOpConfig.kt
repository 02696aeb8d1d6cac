/*
 * Builder hook that leaves a GsonBuilder unchanged, used as buildGson's default config.
 */
package app.core

import com.google.gson.GsonBuilder

object GsonNoOpConfig : (GsonBuilder) -> Unit {
    override fun invoke(builder: GsonBuilder) {

    }
}
