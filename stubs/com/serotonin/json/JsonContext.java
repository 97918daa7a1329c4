// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json;

/**
 * Settings shared by the readers and writers that are made with it.
 */
public class JsonContext {
    private boolean escapeForwardSlash = true;

    public boolean isEscapeForwardSlash() {
        return escapeForwardSlash;
    }

    public void setEscapeForwardSlash(boolean escapeForwardSlash) {
        this.escapeForwardSlash = escapeForwardSlash;
    }
}
