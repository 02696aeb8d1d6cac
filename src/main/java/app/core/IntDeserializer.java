/*
 * Gson deserializer that reads a JSON element as an int, falling back to value when the element is
 * null, JSON null, or cannot be parsed as one.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class IntDeserializer implements JsonDeserializer {

    public final int value;
    @Override
    public final Object deserialize(final JsonElement json, Type type, JsonDeserializationContext context) {
        int default_ = value;
        try {
            // Example: with value -1, the string "3.5" fails Integer parsing and returns -1, as
            // does "abc".
            return json != null ? json.getAsInt() : default_;
        } catch (Exception e) {
            return default_;
        }
    }

    public IntDeserializer(int value_) {
        value = value_;
    }

}
