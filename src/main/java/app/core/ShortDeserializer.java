/*
 * Gson deserializer that reads a JSON element as a short and returns value when the element is
 * null, JSON null, or cannot be parsed as a short.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class ShortDeserializer implements JsonDeserializer {

    public final short value;
    @Override
    public final Object deserialize(final JsonElement json, Type type, JsonDeserializationContext context) {
        short default_ = value;
        try {
            // Example: with value 0, the string "abc" throws NumberFormatException and yields 0,
            // as does a JSON object.
            return json != null ? json.getAsShort() : default_;
        } catch (Exception e) {
            return default_;
        }
    }

    public ShortDeserializer(short value_) {
        value = value_;
    }

}
