// Stand-in for the application's window helpers.
package rma.swing;

import java.awt.Window;

public class WindowUtilities {
    public static void toFront(Window window) {
        window.toFront();
    }
}
