/*
 * Provides a static default that ignores its service argument and always returns an empty string.
 */
package app.api;

/**
 * 默认文本
 */
public final class DefaultText {
    public static String defaultValue(AppService service) { return ""; }
}
