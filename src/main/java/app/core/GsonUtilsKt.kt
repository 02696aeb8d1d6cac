/*
 * Shared Gson instance built lazily with double-checked locking on a volatile field, with helpers
 * that serialize and parse through it. The builder registers deserializers for primitive long,
 * short, int, float and double, each built with zero. toJson2 returns null for null input instead
 * of serializing it.
 */
@file:JvmName("GsonUtilsKt")

package app.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder

@Volatile
private var gson: Gson? = null

private val gsonLock = Any()

fun <T: Any> fromJson2( json: String, type: Class<T>): T {
    return getGson().fromJson(json, type)
}

fun toJson2(any: Any?): String? {
    if ( any == null){
      return null
    }else{
        val returnValue: String = getGson().toJson(any)
        return returnValue
    }
}

fun getGson(): Gson{
    if(  gson == null ){
        synchronized(gsonLock){
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            if(  gson == null ){
                gson = buildGson()
            }
        }
    }
    return gson!!
}

fun  buildGson(): Gson{
    var  config : (GsonBuilder) -> Unit = GsonNoOpConfig
    val builder = GsonBuilder()
        .registerTypeAdapter(Long::class.javaPrimitiveType, LongDeserializer(0L))
        .registerTypeAdapter(
            Short::class.javaPrimitiveType, ShortDeserializer(0.toShort())
        )
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntDeserializer(0))
        .registerTypeAdapter(Float::class.javaPrimitiveType, FloatDeserializer(0f))
        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDeserializer(0.0))

    config.invoke(builder)
    return builder.create()
}
