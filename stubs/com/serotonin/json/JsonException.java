// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json;

/**
 * A value that cannot be read or written as JSON.
 */
public class JsonException extends Exception {
    private static final long serialVersionUID = 1L;

    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
