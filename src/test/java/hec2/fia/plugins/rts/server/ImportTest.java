/*
 * Imports an alternative file into the open sample project through the server's file chooser
 * dialog. importData returns while the chooser is still showing, so chooser() polls the open
 * windows until the dialog appears, and the test then drives it on the Swing thread. Cancelling
 * must leave Sample.prj exactly as it was. Approving an .alt file copies it into the alternatives
 * folder, adds it as the third alternative and records it in the project's managers property.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec2.fia.plugins.rts.Fixture;
import hec2.plugin.ImportOptions;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Importing an alternative into the open project, through the file chooser. */
public class ImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 100 times at 100 ms, about ten seconds in all, for a showing JDialog whose first
     * content component is a JFileChooser. The test fails if none appears.
     */
    static JFileChooser chooser() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

    @Test
    public void theChosenAlternativeIsCopiedAddedAndSavedAndCancelChangesNothing() throws Exception {
        RtsJavaPluginServer server = Fixture.server();
        File host = Fixture.sample(tmp.newFolder("host"));
        server.openProject("Sample", host.getPath());
        File prj = new File(host, "fia/Sample.prj");
        String before = Files.readString(prj.toPath());
        server.importData();
        JFileChooser chooser = chooser();
        assertEquals(1, chooser.getChoosableFileFilters().length);
        assertFalse(chooser.getFileFilter().accept(prj));
        // invokeAndWait runs the cancel on the event thread and waits for it, so the file check
        // that follows sees its outcome.
        SwingUtilities.invokeAndWait(chooser::cancelSelection);
        assertEquals(before, Files.readString(prj.toPath()));

        File other = new File(tmp.newFolder("elsewhere"), "Dam.alt");
        Fixture.edit(other, "type", "hec2.fia.alternative.model.Alternative", "name", "Dam", "description", "Imported");
        assertTrue(server.importData(new ImportOptions()));
        JFileChooser next = chooser();
        assertTrue(next.getFileFilter().accept(other));
        SwingUtilities.invokeAndWait(() -> {
            next.setSelectedFile(other);
            next.approveSelection();
        });
        // The import finishes some time after the dialog closes, so this waits up to five seconds,
        // 50 tries of 100 ms, for a third alternative to appear before checking it.
        for (int i = 0; i < 50 && server.getModelAlternatives(null).size() < 3; i++) {
            Thread.sleep(100);
        }
        assertEquals("Dam", server.getModelAlternatives(null).get(2).getName());
        assertTrue(new File(host, "fia/alternatives/Dam.alt").isFile());
        assertTrue(Fixture.read(prj).getProperty("managers").contains("alternatives/Dam.alt"));
    }
}
