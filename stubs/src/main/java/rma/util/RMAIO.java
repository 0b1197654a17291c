// Stand-in for the application's I/O helpers. Warnings and errors go to System.err, never to a modal dialog.
package rma.util;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RMAIO {
    public static String userNameToFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String getFileNameNoExtension(String fileName) {
        return fileName.replaceFirst("\\.[^.\\\\/]*$", "");
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * The version.properties beside the application class, or null.
     */
    public static Properties getAppVersionProperties(Class<?> appClass) {
        try (InputStream in = appClass.getResourceAsStream("version.properties")) {
            Properties props = new Properties();
            props.load(in);
            return props;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void postWarning(Component parent, String message) {
        System.err.println("WARNING: " + message);
    }

    public static void postError(Component parent, String title, String message) {
        System.err.println("ERROR (" + title + "): " + message);
    }
}
