/*
 * Holds one decoded server response: the typed result value, an optional error message and a list
 * of warnings, filled in through the setters when JSON is read and read back through the getters.
 */
package com.serotonin.squwk.client;

import java.util.List;

public class ServiceResult<T> {
    private T result;
    private ServiceResultMessage error;
    private List<ServiceResultMessage> warnings;
    
    public T getResult() {
        return result;
    }
    
    public void setResult(T result) {
        this.result = result;
    }
    
    public ServiceResultMessage getError() {
        return error;
    }
    
    public void setError(ServiceResultMessage error) {
        this.error = error;
    }
    
    public List<ServiceResultMessage> getWarnings() {
        return warnings;
    }
    
    public void setWarnings(List<ServiceResultMessage> warnings) {
        this.warnings = warnings;
    }
}
