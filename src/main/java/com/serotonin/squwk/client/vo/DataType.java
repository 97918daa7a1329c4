/*
 * Lists the value kinds a point can hold, as passed to PointCreateRequest.
 */
package com.serotonin.squwk.client.vo;

public enum DataType {
    EVENT, BINARY, INTEGER, FLOAT, LATLONG, STRING, STRUCT
}
