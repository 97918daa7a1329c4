/*
 * Describes a key generator by name and type, plus an open set of extra attributes. On read, any
 * top-level key other than name, type or attributes goes into the attribute object. On write, each
 * attribute comes back out as a top-level entry. The create and update requests take their name,
 * type and attributes from instances of this class.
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

public class KeyGenerator implements JsonSerializable {
    /**
     * Keys that jsonRead leaves out of attributes.
     */
    private static final String[] baseProperties = { "name", "type", "attributes" };

    @JsonProperty
    private String name;

    @JsonProperty
    private String type;

    /**
     * Starts empty so that set, get and remove work at once. They need it to be non-null.
     */
    private JsonObject attributes = new JsonObject();

    /**
     * Converts o with JsonTypeWriter and stores the result under name. A JsonException becomes an
     * unchecked RuntimeException.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * The object is stored by reference, and requests built from this key generator also share it.
     */
    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "KeyGenerator [name=" + name + ", type=" + type + ", attributes=" + attributes + "]";
    }

    /**
     * Writes only the attribute entries; name and type are not written here.
     */
    @Override
    public void jsonWrite(ObjectWriter writer) throws IOException, JsonException {
        if (attributes != null)
            for (Map.Entry<String, JsonValue> entry : attributes.entrySet())
                writer.writeEntry(entry.getKey(), entry.getValue());
    }

    /**
     * Merges the extra keys into the existing attributes. For
     * {"name":"k","type":"random","length":8}, only "length" is added.
     */
    @Override
    public void jsonRead(JsonReader reader, JsonObject jsonObject) throws JsonException {
        for (Map.Entry<String, JsonValue> prop : jsonObject.entrySet()) {
            if (!ArrayUtils.contains(baseProperties, prop.getKey()))
                attributes.put(prop.getKey(), prop.getValue());
        }
    }
}
