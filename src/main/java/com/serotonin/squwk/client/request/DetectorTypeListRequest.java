/*
 * Names the "detectorTypeList" service, whose reply is read as a list of DetectorType objects.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.DetectorType;

import java.util.List;

public class DetectorTypeListRequest extends ServiceRequest<List<DetectorType>> {
    @Override
    public String getService() {
        return "detectorTypeList";
    }
}
