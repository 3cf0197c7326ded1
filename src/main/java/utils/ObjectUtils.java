/*
 * Two null tests written as methods, usable as method references.
 */
package utils;

/**
 * Null checks.
 */
public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
