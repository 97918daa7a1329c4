/*
 * Builds a request that creates a key generator from a name, a type and a free-form attribute
 * object. The attributes are not written as a nested object: jsonWrite writes each one as a
 * top-level entry of the request. The reply is read as the created KeyGenerator.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.json.JsonException;
import com.serotonin.json.JsonReader;
import com.serotonin.json.ObjectWriter;
import com.serotonin.json.spi.JsonProperty;
import com.serotonin.json.spi.JsonSerializable;
import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonValue;
import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.KeyGenerator;

import java.io.IOException;
import java.util.Map;

public class KeyGeneratorCreateRequest extends ServiceRequest<KeyGenerator> implements JsonSerializable {
    @JsonProperty
    private String name;

    @JsonProperty
    private String type;

    private JsonObject attributes;

    @Override
    @JsonProperty
    public String getService() {
        return "keyGeneratorCreate";
    }

    public KeyGeneratorCreateRequest() {
        // no op
    }

    /**
     * Needs a non-null keygen. The attribute object is shared, not copied, so later changes to
     * keygen's attributes also show up in this request.
     */
    public KeyGeneratorCreateRequest(KeyGenerator keygen) {
        this.name = keygen.getName();
        this.type = keygen.getType();
        this.attributes = keygen.getAttributes();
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

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    /**
     * Writes only the attribute entries. With attributes {"length": 8}, the request gains a
     * top-level "length" entry. A null attribute object writes nothing.
     */
    @Override
    public void jsonWrite(ObjectWriter writer) throws IOException, JsonException {
        if (attributes != null)
            for (Map.Entry<String, JsonValue> entry : attributes.entrySet())
                writer.writeEntry(entry.getKey(), entry.getValue());
    }

    @Override
    public void jsonRead(JsonReader reader, JsonObject jsonObject) throws JsonException {
        throw new RuntimeException("not implemented");
    }
}
