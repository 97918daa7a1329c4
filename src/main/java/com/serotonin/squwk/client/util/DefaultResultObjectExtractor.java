/*
 * Unwraps a service result into its payload and logs any error and warnings on the way. The handle
 * methods are protected hooks, so a subclass can change what happens to messages without changing
 * the extraction order.
 */
package com.serotonin.squwk.client.util;

import com.serotonin.squwk.client.ServiceErrorException;
import com.serotonin.squwk.client.ServiceResult;
import com.serotonin.squwk.client.ServiceResultMessage;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultResultObjectExtractor implements ResultObjectExtractor {
    protected static final Log LOG = LogFactory.getLog(DefaultResultObjectExtractor.class);

    @Override
    public <T> T extractResultObject(ServiceResult<T> result) throws ServiceErrorException {
        // A null result gives null, without logging or throwing.
        if (result == null)
            return null;

        if (result.getError() != null)
            handleError(result.getError());

        List<ServiceResultMessage> messages = result.getWarnings();
        if (messages != null && !messages.isEmpty())
            handleWarnings(messages);

        if (result.getResult() != null)
            return result.getResult();

        // Reached only when the payload is null, so an error with no payload becomes an exception
        // after it has been logged.
        if (result.getError() != null)
            throw new ServiceErrorException(result.getError());

        return null;
    }

    /**
     * Logs the error at error level only; it does not throw.
     */
    protected void handleError(ServiceResultMessage error) {
        if (LOG.isErrorEnabled())
            LOG.error(messageToString(error));
    }

    protected void handleWarnings(List<ServiceResultMessage> messages) {
        if (LOG.isWarnEnabled()) {
            for (ServiceResultMessage m : messages)
                LOG.warn(messageToString(m));
        }
    }

    /**
     * Logs each message at info level when that level is enabled.
     */
    protected void handleInformation(List<ServiceResultMessage> messages) {
        if (LOG.isInfoEnabled()) {
            for (ServiceResultMessage m : messages)
                LOG.info(messageToString(m));
        }
    }

    /**
     * Formats as message, code in parentheses, then each parameter after a comma. For message "Bad
     * value", code "E1" and parameters ["x","y"], the result is "Bad value (E1), x, y".
     */
    protected String messageToString(ServiceResultMessage message) {
        StringBuilder sb = new StringBuilder();
        sb.append(message.getMessage()).append(" (").append(message.getCode()).append(")");
        if (message.getParameters() != null) {
            for (String param : message.getParameters())
                sb.append(", ").append(param);
        }
        return sb.toString();
    }
}
