package com.zenlatix.base;

public class Utils {
    private static final String BASE_VERSION = "0.0.73";

    public static String getBaseVersion() {
        return BASE_VERSION;
    }

    /**
     * Makes an optional module by its class name.
     *
     * @return the module, or null when it is not in the app
     */
    public static Object newInstanceOf(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
