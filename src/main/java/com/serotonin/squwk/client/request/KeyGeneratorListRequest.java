/*
 * Names the "keyGeneratorList" service, whose reply is read as a list of KeyGenerator objects.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.KeyGenerator;

import java.util.List;

public class KeyGeneratorListRequest extends ServiceRequest<List<KeyGenerator>> {
    @Override
    public String getService() {
        return "keyGeneratorList";
    }
}
