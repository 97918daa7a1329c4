// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json;

import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonTypeWriter;

/**
 * Adds entries to the JSON object being written.
 */
public class ObjectWriter {
    private final JsonTypeWriter typeWriter;
    private final JsonObject object;

    public ObjectWriter(JsonTypeWriter typeWriter, JsonObject object) {
        this.typeWriter = typeWriter;
        this.object = object;
    }

    public void writeEntry(String name, Object value) throws JsonException {
        object.put(name, typeWriter.writeObject(value));
    }
}
