package com.serotonin.squwk.client.vo;

/**
 * Lists time units from milliseconds to years, shortest first.
 */
public enum TimePeriodType {
    MILLISECONDS, SECONDS, MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS
}
