// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

/**
 * A JSON string. toString gives the raw string, without quotes.
 */
public class JsonString implements JsonValue {
    private final String value;

    public JsonString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
