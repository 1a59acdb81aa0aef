/*
 * Exposes one shared static array of three integer IDs whose order callers depend on.
 */
package ui.theme;

public abstract class ThemeAttrs {
    public static final int[] themeAttributeIds = {2130968738, 2130968882, 2130969635};
}
