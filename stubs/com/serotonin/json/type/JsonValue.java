// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

import com.serotonin.json.JsonContext;
import com.serotonin.json.JsonWriter;

import java.io.StringWriter;

/**
 * A parsed JSON value: an object, array, string, number or boolean. JSON null is Java null.
 */
public interface JsonValue {
    default Number toNumber() {
        throw new ClassCastException(getClass().getSimpleName() + " is not a number");
    }

    default boolean toBoolean() {
        throw new ClassCastException(getClass().getSimpleName() + " is not a boolean");
    }

    /**
     * The JSON text of a value.
     */
    static String toJson(JsonValue value) {
        StringWriter out = new StringWriter();
        try {
            new JsonWriter(new JsonContext(), out).writeObject(value);
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
