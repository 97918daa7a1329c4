/*
 * Receives, for each request, either its decoded response or an exception.
 */
package com.serotonin.squwk.client;

public interface ServiceResultHandler {
    public <T> void handleServiceResult(ServiceRequest<T> request, ServiceResult<T> result);
    
    public <T> void exception(ServiceRequest<T> request, SquwkException e);
}
