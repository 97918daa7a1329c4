/*
 * Bean for a point as the service returns it from a create or list request. The JSON reader fills
 * it through its setters, since it declares no JsonProperty members. toString is what the example
 * prints for each point.
 */
package com.serotonin.squwk.client.vo;

import com.serotonin.json.type.JsonObject;

/**
 * A point of the service: its short name, data type, keywords and free-form attributes.
 */
public class Point {
    private String shortName;
    /**
     * Enum, bound from JSON by the constant's name.
     */
    private DataType dataType;
    private String keywords;
    /**
     * Free-form extra properties as a JSON object. A create request that is given a description
     * and an engineering unit as separate arguments gets them back here as description and engUnit
     * entries, in that order.
     */
    private JsonObject attributes;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "Point [shortName=" + shortName + ", dataType=" + dataType + ", keywords=" + keywords
                + ", attributes=" + attributes + "]";
    }
}
