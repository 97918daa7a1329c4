/*
 * Wraps a service error as an exception: the error's message text becomes the exception message,
 * and the whole ServiceResultMessage, with its code and parameters, stays reachable through
 * getError.
 */
package com.serotonin.squwk.client;

/**
 * Thrown when the service replies with an error and no result. The error keeps its code and
 * parameters.
 */
public class ServiceErrorException extends SquwkException {
    private static final long serialVersionUID = 1L;

    private final ServiceResultMessage error;

    public ServiceErrorException(ServiceResultMessage error) {
        super(error.getMessage());
        this.error = error;
    }

    public ServiceResultMessage getError() {
        return error;
    }
}
