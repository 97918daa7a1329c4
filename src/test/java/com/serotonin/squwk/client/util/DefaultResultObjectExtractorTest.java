/*
 * Pins down how DefaultResultObjectExtractor turns a ServiceResult into its result object and how
 * it formats a message as text. A helper builds messages with or without parameters.
 */
package com.serotonin.squwk.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.serotonin.squwk.client.ServiceErrorException;
import com.serotonin.squwk.client.ServiceResult;
import com.serotonin.squwk.client.ServiceResultMessage;

import java.util.Arrays;

import org.junit.Test;

public class DefaultResultObjectExtractorTest {
    private final DefaultResultObjectExtractor extractor = new DefaultResultObjectExtractor();

    /**
     * No parameters gives a null list, not an empty one, which messageToString must accept.
     */
    private static ServiceResultMessage message(String text, int code, String... parameters) {
        ServiceResultMessage message = new ServiceResultMessage();
        message.setMessage(text);
        message.setCode(code);
        message.setParameters(parameters.length == 0 ? null : Arrays.asList(parameters));
        return message;
    }

    @Test
    public void extractsResultOrThrowsOnErrorAlone() throws Exception {
        // A null ServiceResult extracts to null and does not throw.
        assertNull(extractor.extractResultObject(null));

        ServiceResult<String> result = new ServiceResult<>();
        result.setError(message("Bad value", 7, "a"));
        // An error next to a result is ignored and the result is returned. Only an error with no
        // result throws, carrying that same message object and its text.
        result.setResult("kept");
        assertEquals("kept", extractor.extractResultObject(result));

        result.setResult(null);
        try {
            extractor.extractResultObject(result);
            fail();
        }
        catch (ServiceErrorException e) {
            assertEquals("Bad value", e.getMessage());
            assertSame(result.getError(), e.getError());
        }
    }

    @Test
    public void messageToString() {
        // Format: the text, the code in parentheses, then each parameter after a comma and a
        // space. With no parameters, the list part is left off.
        assertEquals("Bad value (7), a, b", extractor.messageToString(message("Bad value", 7, "a", "b")));
        assertEquals("Bad value (7)", extractor.messageToString(message("Bad value", 7)));
    }
}
