// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

/**
 * A JSON number.
 */
public class JsonNumber implements JsonValue {
    private final Number value;

    public JsonNumber(Number value) {
        this.value = value;
    }

    @Override
    public Number toNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
