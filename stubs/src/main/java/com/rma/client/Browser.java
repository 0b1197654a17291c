// Stand-in for the application's browser: holds its main window and how it may be shown and ended.
package com.rma.client;

public class Browser {
    private static BrowserFrame s_frame;
    private static boolean s_noFrameDisplayed;
    private static boolean s_canExitJVM = true;

    public static BrowserFrame getBrowserFrame() {
        return s_frame;
    }

    public static void setBrowserFrame(BrowserFrame frame) {
        s_frame = frame;
        frame.setVisible(!s_noFrameDisplayed);
    }

    public static void setNoFrameDisplayed(boolean noFrameDisplayed) {
        s_noFrameDisplayed = noFrameDisplayed;
    }

    public static boolean canExitJVM() {
        return s_canExitJVM;
    }

    public static void setCanExitJVM(boolean canExitJVM) {
        s_canExitJVM = canExitJVM;
    }
}
