/*
 * Adapts the raw result callback to one that receives only the extracted result object. Each
 * response goes through the extractor, and an extraction error is routed to exception instead.
 */
package com.serotonin.squwk.client;

import com.serotonin.squwk.client.util.ResultObjectExtractor;

abstract public class ServiceResultObjectHandler implements ServiceResultHandler {
    private ResultObjectExtractor extractor;
    
    public ResultObjectExtractor getExtractor() {
        return extractor;
    }
    
    public void setExtractor(ResultObjectExtractor extractor) {
        this.extractor = extractor;
    }
    
    /**
     * The extractor must be set before this runs; sendBatch sets it before dispatching.
     */
    public <T> void handleServiceResult(ServiceRequest<T> request, ServiceResult<T> result) {
        try {
            handleServiceResultObject(request, extractor.extractResultObject(result));
        }
        catch (ServiceErrorException e) {
            exception(request, e);
        }
    }
    
    abstract public <T> void handleServiceResultObject(ServiceRequest<T> request, T resultObject);
}
