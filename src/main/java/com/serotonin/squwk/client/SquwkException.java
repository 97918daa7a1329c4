/*
 * The checked exception for every client failure. Its constructors mirror Exception's, and other
 * failures are wrapped as its cause.
 */
package com.serotonin.squwk.client;

public class SquwkException extends Exception {
    private static final long serialVersionUID = 7038576029640389020L;

    public SquwkException() {
        // no op
    }
    
    public SquwkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SquwkException(String message) {
        super(message);
    }

    public SquwkException(Throwable cause) {
        super(cause);
    }
}
