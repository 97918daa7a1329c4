/*
 * Describes a handler attached to a detector event: the event name, a description, a type, and an
 * open set of extra attributes. As in Detector, the attributes are flat in JSON. jsonRead moves
 * any top-level key outside baseProperties into the attribute object, and jsonWrite writes the
 * attributes back as top-level entries. The set, get and remove methods change that object in
 * place.
 */
package com.serotonin.squwk.client.vo;

import com.serotonin.json.JsonException;
import com.serotonin.json.JsonReader;
import com.serotonin.json.ObjectWriter;
import com.serotonin.json.spi.JsonProperty;
import com.serotonin.json.spi.JsonSerializable;
import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonTypeWriter;
import com.serotonin.json.type.JsonValue;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class Handler implements JsonSerializable {
    /**
     * Keys treated as the handler's own fields; jsonRead skips them, along with a nested
     * "attributes" key.
     */
    private static final String[] baseProperties = { "eventName", "description", "type", "attributes" };

    @JsonProperty
    private String eventName;

    @JsonProperty
    private String description;

    @JsonProperty
    private String type;

    /**
     * Starts empty so that set, get and remove need no setup. They all need it to be non-null.
     */
    private JsonObject attributes = new JsonObject();

    /**
     * Serializes o with JsonTypeWriter before storing it. A JsonException is rethrown wrapped in
     * an unchecked RuntimeException.
     */
    public void set(String name, Object o) {
        try {
            attributes.put(name, new JsonTypeWriter().writeObject(o));
        } catch (JsonException e) {
            throw new RuntimeException(e);
        }
    }

    public JsonValue get(String name) {
        return attributes.get(name);
    }

    public JsonValue remove(String name) {
        return attributes.remove(name);
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    /**
     * The object is kept by reference; set and remove then change the caller's object.
     */
    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "Handler [eventName=" + eventName + ", description=" + description + ", type=" + type + ", attributes="
                + attributes + "]";
    }

    /**
     * Writes nothing for a null attribute object; otherwise each entry goes out as a top-level
     * key.
     */
    @Override
    public void jsonWrite(ObjectWriter writer) throws IOException, JsonException {
        if (attributes != null)
            for (Map.Entry<String, JsonValue> entry : attributes.entrySet())
                writer.writeEntry(entry.getKey(), entry.getValue());
    }

    /**
     * Adds to the current attributes rather than replacing them. For
     * {"eventName":"alarm","recipient":"ops"}, only "recipient" is stored.
     */
    @Override
    public void jsonRead(JsonReader reader, JsonObject jsonObject) throws JsonException {
        for (Map.Entry<String, JsonValue> prop : jsonObject.entrySet()) {
            if (!ArrayUtils.contains(baseProperties, prop.getKey()))
                attributes.put(prop.getKey(), prop.getValue());
        }
    }
}
