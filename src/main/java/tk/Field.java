/*
 * Kept at runtime and allowed only on fields, so code that reads a packet class by reflection can
 * sort that class's members by order().
 */
package tk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A member of a @Packet class, placed in the packet by its order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Field {
    int order();
}
