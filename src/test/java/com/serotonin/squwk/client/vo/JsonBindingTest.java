/*
 * Checks the JSON binding of the value objects through the library's reader and writer. Detector
 * and Handler write their free-form attributes as top-level entries beside their own properties.
 * On read, they gather entries that match no property back into attributes. Sample exposes its
 * value through typed accessors that fall back to a default when the value is of another kind or
 * missing.
 */
package com.serotonin.squwk.client.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.serotonin.json.JsonContext;
import com.serotonin.json.JsonReader;
import com.serotonin.json.JsonWriter;
import com.serotonin.json.util.TypeDefinition;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.List;

import org.junit.Test;

public class JsonBindingTest {
    private final JsonContext context = new JsonContext();

    @Test
    public void attributesAreFlattenedAndGatheredBack() throws Exception {
        Handler handler = new Handler();
        handler.setEventName("hot");
        handler.set("to", "ops");
        Detector detector = new Detector();
        detector.setId("d1");
        detector.setEnabled(true);
        detector.set("threshold", 5);
        detector.addHandler(handler);

        StringWriter out = new StringWriter();
        new JsonWriter(context, out).writeObject(detector);
        // The attributes map must not appear as a key. Its entries are written beside id and
        // enabled instead.
        assertFalse(out.toString(), out.toString().contains("attributes"));

        // Reading back sets the known properties and collects threshold, which matches none of
        // them, into attributes. Nested handlers come back the same way.
        Detector read = (Detector) new JsonReader(context, new StringReader(out.toString())).read(Detector.class);
        assertEquals("d1", read.getId());
        assertTrue(read.isEnabled());
        assertEquals("{\"threshold\":5}", read.getAttributes().toString());
        assertEquals("hot", read.getHandlers().get(0).getEventName());
        assertEquals("{\"to\":\"ops\"}", read.getHandlers().get(0).getAttributes().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sampleTypedAccessors() throws Exception {
        String json = "[{\"time\":1,\"value\":2.9},{\"time\":2,\"value\":\"a/b\"},{\"time\":3,\"value\":true},{\"time\":4}]";
        // A parameterized List<Sample> type, so the reader binds each element as a Sample instead
        // of leaving a raw JSON value.
        Type type = new TypeDefinition(List.class, new Type[] { Sample.class });
        List<Sample> samples = (List<Sample>) new JsonReader(context, new StringReader(json)).read(type);

        // Numeric accessors convert, so 2.9 gives 2 as an int, and a numeric value has no string
        // value.
        assertEquals(2, samples.get(0).intValue());
        assertEquals(2.9, samples.get(0).doubleValue(), 0);
        assertNull(samples.get(0).stringValue());
        assertEquals("a/b", samples.get(1).stringValue());
        // A string value gives 0 as an int but NaN as a float. A missing value gives false as a
        // boolean and NaN as a double, while its time is still read.
        assertEquals(0, samples.get(1).intValue());
        assertTrue(Float.isNaN(samples.get(1).floatValue()));
        assertTrue(samples.get(2).booleanValue());
        assertEquals(4, samples.get(3).getTime());
        assertFalse(samples.get(3).booleanValue());
        assertTrue(Double.isNaN(samples.get(3).doubleValue()));
    }
}
