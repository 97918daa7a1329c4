/*
 * Each request names its service, which handlers print and report.
 */
package com.serotonin.squwk.client;

/**
 * Base of every service call. T is the type of the result that the service replies with.
 */
abstract public class ServiceRequest<T> {
    abstract public String getService();
}
