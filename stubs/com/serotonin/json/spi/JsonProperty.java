// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field or a getter/setter as a JSON property. A class with any of them writes and reads
 * only those.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface JsonProperty {
}
