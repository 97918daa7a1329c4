/*
 * Holds the fields for the "pointCreate" service, whose reply is read as the new Point. A point is
 * described by its data type, a short name, keywords and an attribute object. Three older fields
 * (description, chart colour and engineering unit) stay only for the deprecated constructor and
 * accessors. The two field constructors fill separate sets: the current one leaves the legacy
 * fields null, and the deprecated one leaves attributes null. Unlike the key generator requests,
 * this class has no jsonWrite of its own.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.json.type.JsonObject;
import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.DataType;
import com.serotonin.squwk.client.vo.Point;

public class PointCreateRequest extends ServiceRequest<Point> {
    private DataType dataType;
    private String shortName;
    private String keywords;
    /**
     * Free-form extra properties for the point; stays null when the deprecated constructor is
     * used.
     */
    private JsonObject attributes;

    // Legacy
    @Deprecated
    private String description;
    @Deprecated
    private String chartColor;
    @Deprecated
    private String engUnit;

    public PointCreateRequest() {
        // Nothing to do.
    }

    /**
     * Any argument may be null; nothing is checked here.
     */
    public PointCreateRequest(DataType dataType, String shortName, String keywords, JsonObject attributes) {
        this.dataType = dataType;
        this.shortName = shortName;
        this.keywords = keywords;
        this.attributes = attributes;
    }

    /**
     * Sets the legacy fields and never touches attributes.
     */
    @Deprecated
    public PointCreateRequest(DataType dataType, String shortName, String description, String keywords,
            String chartColor, String engUnit) {
        this.dataType = dataType;
        this.shortName = shortName;
        this.description = description;
        this.keywords = keywords;
        this.chartColor = chartColor;
        this.engUnit = engUnit;
    }

    @Override
    public String getService() {
        return "pointCreate";
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Deprecated
    public String getDescription() {
        return description;
    }

    @Deprecated
    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Deprecated
    public String getChartColor() {
        return chartColor;
    }

    @Deprecated
    public void setChartColor(String chartColor) {
        this.chartColor = chartColor;
    }

    @Deprecated
    public String getEngUnit() {
        return engUnit;
    }

    @Deprecated
    public void setEngUnit(String engUnit) {
        this.engUnit = engUnit;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }
}
