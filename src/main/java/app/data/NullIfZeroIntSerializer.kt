/*
 * Gson serializer for nullable Ints that writes both null and 0 as JSON null and writes any other
 * value as a number.
 */
package app.data

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class NullIfZeroIntSerializer : JsonSerializer<Int?> {
    override fun serialize(src: Int?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return src?.takeIf { it != 0 }?.let(::JsonPrimitive) ?: JsonNull.INSTANCE
    }
}
