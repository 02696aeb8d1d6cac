/*
 * Gson deserializer that reads a JSON element as a float, falling back to value when the element
 * is null, JSON null, or unreadable as a number, e.g. an object or the string "abc".
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class FloatDeserializer implements JsonDeserializer {

    public final float value;
    @Override
    public final Object deserialize(final JsonElement json, Type type, JsonDeserializationContext context) {
        // Example: with value 1f, a JSON array throws inside getAsFloat and yields 1f.
        float default_ = value;
        try {
            return json != null ? json.getAsFloat() : default_;
        } catch (Exception e) {
            return default_;
        }
    }

    public FloatDeserializer(float value_) {
        value = value_;
    }

}
