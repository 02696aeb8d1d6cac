/*
 * Gson deserializer that reads a JSON element as a double and returns value when the element is
 * null, JSON null, or not numeric, e.g. the string "abc" or an array.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class DoubleDeserializer implements JsonDeserializer {

    public final double value;
    @Override
    public final Object deserialize(final JsonElement json, Type type, JsonDeserializationContext context) {
        // Example: with value 0.0, the string "x" throws NumberFormatException and yields 0.0.
        double default_ = value;
        try {
            return json != null ? json.getAsDouble() : default_;
        } catch (Exception e) {
            return default_;
        }
    }

    public DoubleDeserializer(double value_) {
        value = value_;
    }

}
