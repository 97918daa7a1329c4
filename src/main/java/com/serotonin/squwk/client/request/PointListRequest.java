/*
 * Names the "pointList" service, whose reply is read as a list of Point objects.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.Point;

import java.util.List;

public class PointListRequest extends ServiceRequest<List<Point>> {
    @Override
    public String getService() {
        return "pointList";
    }
}
