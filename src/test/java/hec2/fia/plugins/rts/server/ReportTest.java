/*
 * Checks the reports the server builds from compute results: showing them for several
 * alternatives, warning when results are absent, and failing on an unknown command. Before each
 * test, the sample project is opened and its grid linking file is pointed at two RAS grids. Those
 * grid files are written under a run folder, and the Base forecast's model files are copied, so
 * that computes have inputs to read.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec2.fia.plugins.rts.Fixture;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reports over what computes wrote. */
public class ReportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    RtsJavaPluginServer server;
    File run;

    @Before
    public void openSample() throws Exception {
        server = Fixture.server();
        File host = Fixture.sample(tmp.newFolder("host"));
        run = tmp.newFolder("run");
        server.openProject("Sample", host.getPath());
        // Each key is a grid name. Its value names ras/arrival.tif or ras/depth.tif, the files
        // written under run on the next lines.
        Fixture.edit(new File(host, "fia/inundation/Grids_model_linking.properties"),
                "Grid From File-Arrival Time (0ft hrs)", "1,RAS,Arrival,ras/arrival.tif,Time", "Grid From File-Depth (Max)", "1,RAS,Depth,ras/depth.tif,Depth");
        Fixture.edit(new File(run, "ras/arrival.tif"));
        Fixture.edit(new File(run, "ras/depth.tif"));
        server.copyModelFiles(Fixture.forecast("Base", run), host.getPath(), true);
    }

    @Test
    public void eachReportShowsTheResultsOfEachAlternative() throws Exception {
        List<ModelAlternative> alternatives = List.of(Fixture.forecast("Base", run), Fixture.forecast("Levee", run));
        for (ModelAlternative ma : alternatives) {
            // Both alternatives are computed before any report is shown, because each shown report
            // is checked for both.
            assertTrue(server.compute(ma, new ForecastTest.Listener()));
        }
        List<OutputElement> reports = server.getModelAlternativeReports(alternatives.get(0));
        // The report list is taken from the Base alternative alone, and eight reports are
        // expected.
        assertEquals(8, reports.size());
        for (OutputElement report : reports) {
            assertTrue(server.displayOutput(report, alternatives));
            List<String> lines = Fixture.shown(report.getName());
            // Each shown report must hold a heading for each alternative and Levee's entries in
            // Manager.describe's "key = value" form, indented four spaces. The report name labels
            // any failure.
            assertTrue(report.getName(), lines.contains("Base:") && lines.contains("Levee:") && lines.contains("    alternativeName = Levee"));
        }
    }

    @Test
    public void missingResultsWarnAndUnknownCommandsFail() throws Exception {
        OutputElement ecam = new OutputElementImpl("ECAM", "FIA", "ECAM");
        // ECAM has no results for Levee in this test, so a warning goes to the error stream and
        // the call does not throw.
        String errors = Fixture.errors(() -> server.displayOutput(ecam, List.of(Fixture.forecast("Levee", run))));
        assertTrue(errors.contains("WARNING: There are no ECAM results for alternative: Levee"));
        try {
            // The third argument is the command. An unknown command throws even when no
            // alternatives are given.
            server.displayOutput(new OutputElementImpl("EAD", "FIA", "EADReport"), List.of());
            fail();
        } catch (OutputException e) {
            assertEquals("Unable to find report action for command: EADReport", e.getMessage());
        }
    }
}
