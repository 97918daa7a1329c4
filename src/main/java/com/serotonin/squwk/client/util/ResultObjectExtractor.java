/*
 * Declares one operation: turning a service result into its payload, or throwing
 * ServiceErrorException.
 */
package com.serotonin.squwk.client.util;

import com.serotonin.squwk.client.ServiceErrorException;
import com.serotonin.squwk.client.ServiceResult;

public interface ResultObjectExtractor {
    <T> T extractResultObject(ServiceResult<T> result) throws ServiceErrorException;
}
