/*
 * Drives the plugin server through the project calls a host makes and checks each result against
 * the shared browser frame and the files left on disk. Before each test, a fresh copy of the
 * sample project is placed in a temporary folder and opened. Tests then create, reopen, save,
 * close and display projects, edit the map list and close forecast copies. The browser frame is
 * static, so what one server call leaves in it is what the next assertion reads.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import hec2.fia.plugins.rts.Fixture;
import hec2.plugin.PluginException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Projects and model alternatives, as the host drives them. */
public class ProjectTest {
    /**
     * Gives each test its own folders, deleted afterwards, so sample copies and new projects never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    RtsJavaPluginServer server;
    File host;
    BrowserFrame browser;

    /**
     * The sample lands under host/fia, and later tests build the paths of Sample.prj and its
     * alternatives from there.
     */
    @Before
    public void openSample() throws Exception {
        server = Fixture.server();
        browser = Browser.getBrowserFrame();
        host = Fixture.sample(tmp.newFolder("host"));
        assertTrue(server.openProject("Sample", host.getPath()));
    }

    @Test
    public void createdProjectIsEmptyAndOpensLater() throws Exception {
        File other = tmp.newFolder("other");
        assertTrue(server.createProject("Fresh", other.getPath(), 0, 0));
        assertTrue(new File(other, "fia/Fresh.prj").isFile());
        assertEquals("Fresh", server.getProjectName());
        server.closeProject();
        assertTrue(server.openProject("Fresh", other.getPath()));
        assertEquals("Fresh", browser.getCurrentProject().getName());
        // A newly created project has no alternatives. The call takes the same null argument as in
        // the other tests.
        assertTrue(server.getModelAlternatives(null).isEmpty());
    }

    @Test
    public void openProjectGivesTheAlternativesOrFailsWithoutAProjectFile() throws Exception {
        assertEquals("Sample", browser.getCurrentProject().getName());
        List<ModelAlternative> alternatives = server.getModelAlternatives(null);
        assertEquals(2, alternatives.size());
        // Index 1 relies on the order the server returns: the sample holds exactly two
        // alternatives, and Levee is second.
        ModelAlternative levee = alternatives.get(1);
        assertEquals("Levee", levee.getName());
        assertEquals("With the new levee", levee.getDescription());
        // The filename comes back absolute, although the project was opened through
        // host.getPath().
        assertEquals(new File(host, "fia/alternatives/Levee.alt").getAbsolutePath(), levee.getFilename());
        assertEquals("FIA", levee.getProgram());
        File empty = tmp.newFolder("empty");
        try {
            // A folder without a fia project must throw rather than return false.
            server.openProject("None", empty.getPath());
            fail();
        } catch (PluginException e) {
            String text = ResourceBundle.getBundle("hec2/fia/plugins/rts/FiaPluginMessages").getString("Plugin.FIA.Server.OpenProject.NoProject.label");
            // The message is the bundle text with the path of the missing folder filled in, for
            // example empty/fia under the temporary folder.
            assertEquals(MessageFormat.format(text, new File(empty, "fia").getPath()), e.getMessage());
        }
    }

    @Test
    public void closeProjectLeavesNoneOpenAndSaveRewritesTheProjectFile() throws Exception {
        File prj = new File(host, "fia/Sample.prj");
        // Deleting the file first proves that saveProject writes it anew rather than leaving the
        // old copy in place.
        assertTrue(prj.delete());
        assertTrue(server.saveProject());
        assertEquals("Sample", Fixture.read(prj).getProperty("name"));
        server.closeProject();
        // After closing, the server answers with no name and an empty list rather than failing.
        assertNull(browser.getCurrentProject());
        assertNull(server.getProjectName());
        assertTrue(server.getModelAlternatives(null).isEmpty());
    }

    @Test
    public void displayApplicationShowsTheAlternativesProject() throws Exception {
        // Starting with no project and a hidden frame shows that displayApplication both opens the
        // alternative's project and shows the window.
        browser.setProject(null);
        browser.setVisible(false);
        assertTrue(server.displayApplication(server.getModelAlternatives(null).get(0)));
        assertTrue(browser.isVisible());
        // The frame titles itself appName + " - " + project name, so this also fixes the app name
        // as FIA.
        assertEquals("FIA - Sample", browser.getTitle());
    }

    @Test
    public void mapsAreAddedAndRemovedWhenTheFileExists() throws Exception {
        File prj = new File(host, "fia/Sample.prj");
        String map = new File(host, "fia/terrain/terrain.asc").getPath();
        server.addMap(map);
        // This file does not exist, so it must not reach the saved map list.
        server.addMap(new File(host, "missing.shp").getPath());
        server.saveProject();
        // Only the existing terrain file is saved, as the sole entry of the ';'-separated maps
        // property.
        assertEquals(map, Fixture.read(prj).getProperty("maps"));
        server.removeMap(map);
        server.saveProject();
        // An empty map list is written as an empty string, not dropped from the file.
        assertEquals("", Fixture.read(prj).getProperty("maps"));
    }

    @Test
    public void closeForecastClosesTheCopyUnderTheGivenFolderOnly() throws Exception {
        // A second copy of the sample, in its own folder, serves as the forecast's run folder.
        File run = Fixture.sample(tmp.newFolder("run"));
        server.displayApplication(Fixture.forecast("Base", run));
        // Displaying the forecast switches the frame to the copy's Sample.prj, not the host's.
        assertEquals(new File(run, "fia/Sample.prj").getAbsolutePath(), browser.getCurrentProject().getProjectFile().getAbsolutePath());
        // A folder that holds no open project still returns true but closes nothing.
        assertTrue(server.closeForecast(tmp.newFolder("elsewhere").getPath()));
        assertEquals("Sample", browser.getCurrentProject().getName());
        assertTrue(server.closeForecast(run.getPath()));
        assertNull(browser.getCurrentProject());
    }
}
