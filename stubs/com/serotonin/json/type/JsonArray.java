// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array. toString gives its JSON text.
 */
public class JsonArray extends ArrayList<JsonValue> implements JsonValue {
    private static final long serialVersionUID = 1L;

    public JsonArray() {
        // no op
    }

    public JsonArray(Collection<? extends JsonValue> values) {
        super(values);
    }

    @Override
    public String toString() {
        return JsonValue.toJson(this);
    }
}
