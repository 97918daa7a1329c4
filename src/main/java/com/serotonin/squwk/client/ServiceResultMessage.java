/*
 * Plain bean for one error or warning of a service result. ServiceErrorException exposes it, and
 * callers read its code and parameters.
 */
package com.serotonin.squwk.client;

import java.util.List;

/**
 * The error or a warning of a service result: a message, its code and its parameters.
 */
public class ServiceResultMessage {
    private String message;
    private int code;
    /**
     * May be null when a message has no parameters, as the extractor test builds it, so readers
     * must allow for null.
     */
    private List<String> parameters;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }
}
