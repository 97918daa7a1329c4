/*
 * Holds one timestamped value with its receive time, plus typed accessors that read the JSON
 * value. Each accessor checks the value's JSON kind and returns a fixed default when the kind does
 * not match, so the accessors never throw on a null or mismatched value.
 */
package com.serotonin.squwk.client.vo;

import com.serotonin.json.type.JsonBoolean;
import com.serotonin.json.type.JsonNumber;
import com.serotonin.json.type.JsonString;
import com.serotonin.json.type.JsonValue;

public class Sample {
    private long time;
    private long receiveTime;
    private JsonValue value;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public JsonValue getValue() {
        return value;
    }

    public void setValue(JsonValue value) {
        this.value = value;
    }

    /**
     * Gives 0 for a null value or any non-number, so a string "5" also gives 0. Numbers are
     * narrowed with intValue, which drops any fraction.
     */
    public int intValue() {
        if (value instanceof JsonNumber)
            return value.toNumber().intValue();
        return 0;
    }

    public long longValue() {
        if (value instanceof JsonNumber)
            return value.toNumber().longValue();
        return 0;
    }

    /**
     * Gives NaN rather than 0 when the value is not a number, so callers can tell a missing value
     * from a real zero.
     */
    public float floatValue() {
        if (value instanceof JsonNumber)
            return value.toNumber().floatValue();
        return Float.NaN;
    }

    public double doubleValue() {
        if (value instanceof JsonNumber)
            return value.toNumber().doubleValue();
        return Double.NaN;
    }

    /**
     * Gives null for anything that is not a JSON string; a number is not turned into text.
     */
    public String stringValue() {
        if (value instanceof JsonString)
            return value.toString();
        return null;
    }

    /**
     * Gives false for a null value or any non-boolean, so that case cannot be told apart from a
     * stored false.
     */
    public boolean booleanValue() {
        if (value instanceof JsonBoolean)
            return value.toBoolean();
        return false;
    }

    /**
     * Leaves out receiveTime.
     */
    @Override
    public String toString() {
        return "Sample [time=" + time + ", value=" + value + "]";
    }
}
