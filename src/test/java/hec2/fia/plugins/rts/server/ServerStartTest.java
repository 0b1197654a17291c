/*
 * Checks what starting the server sets up: the browser frame's file menu cut down to two items,
 * and the directory and version the server reports.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;

import com.rma.client.Browser;
import hec2.fia.plugins.rts.Fixture;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.junit.Test;

public class ServerStartTest {
    @Test
    public void mainStartsTheAppTrimsItsFileMenuAndBindsTheServer() throws Exception {
        RtsJavaPluginServer server = Fixture.server();
        JMenu file = Browser.getBrowserFrame().getJMenuBar().getMenu(0);
        List<String> items = new ArrayList<>();
        // A component that is not a menu item, such as a separator, is recorded by its class name,
        // so a leftover separator would also fail the check.
        for (Component c : file.getMenuComponents()) {
            items.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : c.getClass().getSimpleName());
        }
        assertEquals(List.of("Save Project", "Exit"), items);
        assertEquals("fia", server.getDirectory());
        assertEquals("3.0", server.getVersion());
    }
}
