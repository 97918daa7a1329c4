// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

import java.util.LinkedHashMap;

/**
 * A JSON object: names to values, in the order they were put. toString gives its JSON text.
 */
public class JsonObject extends LinkedHashMap<String, JsonValue> implements JsonValue {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return JsonValue.toJson(this);
    }
}
