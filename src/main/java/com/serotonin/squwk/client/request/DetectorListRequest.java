/*
 * Names the "detectorList" service, whose reply is read as a list of Detector objects.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.Detector;

import java.util.List;

public class DetectorListRequest extends ServiceRequest<List<Detector>> {
    @Override
    public String getService() {
        return "detectorList";
    }
}
