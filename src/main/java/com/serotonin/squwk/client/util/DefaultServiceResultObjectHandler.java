/*
 * Supplies the default handler for service results: payloads are dropped, and exceptions are
 * logged at error level with the request's text and the stack trace.
 */
package com.serotonin.squwk.client.util;

import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.ServiceResultObjectHandler;
import com.serotonin.squwk.client.SquwkException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultServiceResultObjectHandler extends ServiceResultObjectHandler {
    private static final Log LOG = LogFactory.getLog(DefaultServiceResultObjectHandler.class);

    @Override
    public <T> void handleServiceResultObject(ServiceRequest<T> request, T result) {
        // Just eat it.
    }

    @Override
    public <T> void exception(ServiceRequest<T> request, SquwkException e) {
        LOG.error("Exception in request: " + request.toString(), e);
    }
}
