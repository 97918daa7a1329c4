// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

/**
 * A JSON true or false.
 */
public class JsonBoolean implements JsonValue {
    private final boolean value;

    public JsonBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public boolean toBoolean() {
        return value;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
