/*
 * Gson deserializer that reads a JSON element as a long and returns value for a null element, JSON
 * null, or anything that cannot be parsed as a long.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class LongDeserializer implements JsonDeserializer {

    public final long value;
    @Override
    public final Object deserialize(final JsonElement json, Type type, JsonDeserializationContext context) {
        long default_ = value;
        try {
            // Example: with value 0L, the string "12a" throws NumberFormatException and yields 0L.
            return json != null ? json.getAsLong() : default_;
        } catch (Exception e) {
            return default_;
        }
    }

    public LongDeserializer(long value_) {
        value = value_;
    }

}
