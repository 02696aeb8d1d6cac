/*
 * Gson serializer that writes a non-empty string as a JSON string, and writes null or an empty
 * string as JSON null.
 */
package app.data

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class NullableStringSerializer : JsonSerializer<String?> {
    override fun serialize(
        src: String?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Both null and the empty string fail this test.
        return if (src?.isNotEmpty() == true) {
            JsonPrimitive(src)
        } else {
            JsonNull.INSTANCE
        }
    }
}
