/*
 * Names the "userRead" service, whose reply is read as a single User.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.User;

public class UserReadRequest extends ServiceRequest<User> {
    @Override
    public String getService() {
        return "userRead";
    }
}
