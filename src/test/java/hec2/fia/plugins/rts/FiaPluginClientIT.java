/*
 * Integration tests for FiaPluginClient against the server process that it starts. Setup copies
 * System.out lines into a buffer and builds the client on a free port. Before any project is open,
 * it records the reports and graphic elements for a "Base" alternative and runs an import. It then
 * opens a sample project in a new temporary folder. The tests compare the values taken before the
 * open with ones taken after, and poll the buffer for lines the client or its server prints.
 */
package hec2.fia.plugins.rts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec2.fia.plugins.rts.graphicelements.ImpactAreaGraphicElement;
import hec2.fia.plugins.rts.graphicelements.StructureElements;
import hec2.fia.plugins.rts.server.EditActionTest;
import hec2.map.GraphicElement;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The client as the host creates it: it starts the server process from the packaged jar. */
public class FiaPluginClientIT {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The test thread reads this buffer while printing threads write to it, so every access locks
     * it.
     */
    static final ByteArrayOutputStream printedLines = new ByteArrayOutputStream();
    static FiaPluginClient client;
    static RtsJavaPluginServer server;
    static ModelAlternative base;
    /**
     * Taken with no project open, so the tests can compare them with values taken after
     * openProject.
     */
    static List<OutputElement> freshReports;
    static List<GraphicElement> freshElements;

    @BeforeClass
    public static void startClientAndOpenSample() throws Exception {
        PrintStream console = System.out;
        // Only println(String) is copied, and it still prints to the real console; text sent
        // through other print methods is not captured.
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                super.println(line);
                synchronized (printedLines) {
                    printedLines.writeBytes((line + "\n").getBytes());
                }
            }
        });
        client = new FiaPluginClient(Fixture.freePort());
        server = client.getJavaPluginServer();
        base = new ModelAlternative();
        base.setName("Base");
        freshReports = server.getModelAlternativeReports(base);
        freshElements = client.getGraphicElements(base);
        // Runs with no project open; importAsksTheServerOnlyWithAProjectOpen expects this call to
        // print no node update.
        client.importData();
        server.openProject("Sample", EditActionTest.linkedSample(tmp.newFolder()).getPath());
    }

    /** Waits for a line the client or its server prints. */
    static boolean printed(String line) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, which is about 10 seconds. The match includes the
        // newline, so a longer line that only starts with the text does not count.
        for (int i = 0; i < 100; i++) {
            synchronized (printedLines) {
                if (printedLines.toString().contains(line + "\n")) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void clientRegistersStartsTheServerFromItsConfigAndConnects() throws Exception {
        assertTrue(RtsPluginManager.getPlugins().contains(client));
        assertTrue(client.isServerAlive());
        assertEquals("fia", client.getDirectory());
        // The test expects the launcher and HEC-FIA.config under <tmpdir>/FIA-Plugin/rts.
        File dir = new File(System.getProperty("java.io.tmpdir"), "FIA-Plugin/rts");
        assertTrue(new File(dir, "javaserver.exe").isFile());
        List<String> config = Files.readAllLines(new File(dir, "HEC-FIA.config").toPath());
        assertEquals("MAINCLASS hec2.fia.plugins.rts.server.FiaPluginServer", config.get(0));
        // Passes when any ADDJAR line ends with the packaged jar's file name.
        assertTrue(config.stream().anyMatch(l -> l.startsWith("ADDJAR ") && l.endsWith("fia-rts-plugin-3.1.jar")));
    }

    @Test
    public void reportsAreTheEightWithStructureDamageEnabledOnlyAfterOpen() throws Exception {
        List<String> reports = new ArrayList<>();
        for (OutputElement report : server.getModelAlternativeReports(base)) {
            reports.add(report.getName() + "/" + report.getCommand());
        }
        assertEquals(List.of("Individual Structure Damage Report/InundationDamage", "Aggregated Consequence Damages/AggregatedDamage",
                "Flood Damage Reduction Aggregated Report/FLOOD_REDUCTION_AGGREGATED", "Flood Damage Reduction Project Report/FLOOD_REDUCTION_PROJECT",
                "Life Loss/LifeSim", "ECAM/ECAM", "Impact Response By Rule/IMPACT_RESPONSE_BY_RULE", "Critical Infrastructure/CriticalInfrastructure"), reports);
        // Index 0 is the structure damage report: it is enabled now but was disabled in
        // freshReports, taken before the open, while index 1 was already enabled then.
        assertTrue(server.getModelAlternativeReports(base).get(0).isEnabled());
        assertFalse(freshReports.get(0).isEnabled());
        assertTrue(freshReports.get(1).isEnabled());
    }

    @Test
    public void editActionsOpenTheEditorsInTheServer() throws Exception {
        server.getModelAlternativeActions(base);
        for (String[] editor : EditActionTest.EDITORS) {
            // editor[0] is the name passed to editAction, and editor[1] is the title that the
            // server is expected to print on showing that editor.
            client.editAction(editor[0], base);
            assertTrue(editor[1], printed("FIA server: Showing: " + editor[1]));
        }
    }

    @Test
    public void graphicElementsCrossFromTheServerAndAreNeverNull() throws Exception {
        List<GraphicElement> elements = client.getGraphicElements(base);
        // With the sample open, the test expects three elements: first a StructureElements holding
        // three structures, then an impact area named North.
        assertEquals(3, elements.size());
        assertEquals(3, ((StructureElements) elements.get(0)).getIds().length);
        assertEquals("North", ((ImpactAreaGraphicElement) elements.get(1)).getName());
        // Before the open, the client returned an empty list, not null.
        assertTrue(freshElements.isEmpty());
    }

    @Test
    public void importAsksTheServerOnlyWithAProjectOpen() throws Exception {
        client.importData();
        assertTrue(printed("FIA node updated: 2 model alternatives"));
        synchronized (printedLines) {
            // Equal first and last indexes of "node updated" mean it was printed once, by this
            // call and not by the import done in setup before the project was open.
            assertEquals(printedLines.toString().indexOf("node updated"), printedLines.toString().lastIndexOf("node updated"));
        }
    }
}
