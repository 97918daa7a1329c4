/*
 * Describes a detector: an id, a description, an enabled flag, a type, a list of Handler objects,
 * and an open set of extra attributes. The attributes are flattened on the wire. jsonRead gathers
 * every top-level key outside baseProperties into the attribute object, and jsonWrite writes each
 * attribute back as a top-level key. So a type-specific setting such as "threshold" sits beside
 * "id" in the JSON but lives in attributes in memory. The set, get and remove methods work
 * directly on that attribute object.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class Detector implements JsonSerializable {
    /**
     * Top-level keys that jsonRead never copies into attributes. This list includes "attributes"
     * and "handlers", so a nested object under either name is not stored as an attribute.
     */
    private static final String[] baseProperties = { "id", "description", "enabled", "type", "attributes", "handlers" };

    @JsonProperty
    private String id;

    @JsonProperty
    private String description;

    @JsonProperty
    private boolean enabled;

    @JsonProperty
    private String type;

    /**
     * Starts empty so that set, get and remove work on a new instance. After setAttributes(null)
     * they would need a non-null object again.
     */
    private JsonObject attributes = new JsonObject();

    /**
     * Starts empty so that addHandler can append straight away.
     */
    @JsonProperty
    private List<Handler> handlers = new ArrayList<>();

    /**
     * Converts o to a JSON value with JsonTypeWriter and stores it under name. A conversion
     * failure comes back as an unchecked RuntimeException that wraps the JsonException.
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

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
     * The given object is kept by reference, and set and remove change it in place.
     */
    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    public List<Handler> getHandlers() {
        return handlers;
    }

    public void setHandlers(List<Handler> handlers) {
        this.handlers = handlers;
    }

    @Override
    public String toString() {
        return "Detector [id=" + id + ", description=" + description + ", enabled=" + enabled + ", type=" + type
                + ", attributes=" + attributes + ", handlers=" + handlers + "]";
    }

    /**
     * Writes only the attribute entries; a null attribute object writes nothing.
     */
    @Override
    public void jsonWrite(ObjectWriter writer) throws IOException, JsonException {
        if (attributes != null)
            for (Map.Entry<String, JsonValue> entry : attributes.entrySet())
                writer.writeEntry(entry.getKey(), entry.getValue());
    }

    /**
     * Merges into the existing attribute object rather than replacing it, so entries already
     * present stay unless the input has the same key. For
     * {"id":"d1","enabled":true,"threshold":5}, only "threshold" is added to attributes.
     */
    @Override
    public void jsonRead(JsonReader reader, JsonObject jsonObject) throws JsonException {
        for (Map.Entry<String, JsonValue> prop : jsonObject.entrySet()) {
            if (!ArrayUtils.contains(baseProperties, prop.getKey()))
                attributes.put(prop.getKey(), prop.getValue());
        }
    }
}
