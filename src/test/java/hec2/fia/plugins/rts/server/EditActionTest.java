/*
 * Drives the plugin server's edit actions against a sample project whose watershed links cross
 * sections, storage areas and computation points, and checks which editor windows appear.
 * openSample gives each test a fresh server and a host copy of the sample. Tests then open the
 * project, take the first model alternative and request actions or editors by command name.
 * EDITORS ties each command to its expected window title and to a value that must appear in that
 * window, and windows() counts displayable frames so a test can show that a refused edit opened
 * nothing.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec2.fia.plugins.rts.Fixture;
import hec2.plugin.action.EditAction;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ten editors, opened through the server's edit actions. */
public class EditActionTest {
    /**
     * Each row holds the command name, the window title passed to Fixture.shown, and a value that
     * must be among what that window shows. The rows follow the same order as the editor commands
     * listed after Compute in the first test.
     */
    public static final String[][] EDITORS = {
        {"ImpactAreaEditor", "Impact Area Editor - Areas", "South"},
        {"CrossSectionEditor", "Cross Section Editor - River", "shapefile = River.shp"},
        {"StorageAreasEditor", "Storage Area Editor - River", "storageAreas = Storage.txt"},
        {"StructureEditor", "Structure Form - Structures", "Store"},
        {"ComputationPointEditor", "Computation Points Editor - Points", "CP1"},
        {"WatershedConfigurationEditor", "Watershed Configuration Editor - Watershed", "crossSections = River.xs"},
        {"CriticalInfrastructureEditor", "Critical Infrastructure Editor - Critical", "facility.1 = County Hospital"},
        {"ImpactResponseEditor", "Impact Response Editor - Response", "rule.1 = Close River Road at 2 ft"},
        {"WarningIssuanceEditor", "Warning Issuance Editor - Warning", "scenario.1 = Siren and text alert"},
        {"AlternativeEditor", "Alternative Editor - Base", "description = Existing conditions"}};
    /**
     * JUnit creates a new temporary folder for each test and removes it afterwards; it holds the
     * host and run copies.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    RtsJavaPluginServer server;
    File host;

    /** The sample with cross sections, storage areas and computation points linked in. */
    public static File linkedSample(File dir) throws Exception {
        // linkedSample edits files inside the fia folder of the sample laid down in dir. It
        // returns dir itself rather than that fia folder, so callers can pass it straight to
        // openProject as the project path.
        File fia = new File(Fixture.sample(dir), "fia");
        // These values are the ones the editors must later show: crossSections = River.xs in the
        // watershed configuration, and shapefile = River.shp and storageAreas = Storage.txt in
        // River.xs.
        Fixture.edit(new File(fia, "watershed/Watershed.wc"), "crossSections", "River.xs", "computationPoints", "Points.shp");
        Fixture.edit(new File(fia, "watershed/River.xs"), "type", "hec2.fia.xsection.model.XSectionManager", "shapefile", "River.shp", "storageAreas", "Storage.txt");
        // Points.dbf gets one row, CP1 with parameter Flow, which is what the
        // ComputationPointEditor row of EDITORS expects to see.
        ModelLinkingTest.dbf(new File(fia, "watershed/Points.dbf"), "CP1", "Flow");
        return dir;
    }

    @Before
    public void openSample() throws Exception {
        server = Fixture.server();
        host = linkedSample(tmp.newFolder("host"));
    }

    /**
     * Only frames that are still displayable are counted, so disposed windows drop out; comparing
     * the count before and after shows whether any editor stayed open.
     */
    static long windows() {
        return Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable).count();
    }

    @Test
    public void editActionsListComputeAndTheTenEditors() throws Exception {
        server.openProject("Sample", host.getPath());
        List<String> commands = new ArrayList<>();
        // Only the first alternative is queried. The expected list has Compute first, then the ten
        // editors in EDITORS order, each written as display name/command.
        for (EditAction action : server.getModelAlternativeActions(server.getModelAlternatives(null).get(0))) {
            commands.add(action.getName() + "/" + action.getCommand());
        }
        assertEquals(List.of("Compute/computeModel", "Emergency Planning Zones/ImpactAreaEditor", "Cross Sections/CrossSectionEditor",
                "Storage Areas/StorageAreasEditor", "Structure Form Editor/StructureEditor", "Computation Points/ComputationPointEditor",
                "Watershed Configuration/WatershedConfigurationEditor", "Critical Infrastructure/CriticalInfrastructureEditor",
                "Impact Response/ImpactResponseEditor", "Warning Issuance Scenarios/WarningIssuanceEditor", "Alternative/AlternativeEditor"), commands);
    }

    @Test
    public void eachEditorOpensOnTheAlternativesDataOrOnTheForecastCopy() throws Exception {
        server.openProject("Sample", host.getPath());
        ModelAlternative base = server.getModelAlternatives(null).get(0);
        // In each test here, getEditActions is called for an alternative before editAction is
        // invoked on it.
        server.getEditActions(base);
        for (String[] editor : EDITORS) {
            server.editAction(editor[0], base);
            assertTrue(editor[1], Fixture.shown(editor[1]).contains(editor[2]));
        }
        // A second linked sample in run gets an extra structure 104, so the forecast copy can be
        // told apart from the host data. Its structure form must list Forecast Shed after the
        // three host structures.
        File run = linkedSample(tmp.newFolder("run"));
        Fixture.edit(new File(run, "fia/structures/Structures.str"), "structure.104", "Forecast Shed,500300.0,4200000.0");
        ModelAlternative forecast = Fixture.forecast("Base", run);
        server.getEditActions(forecast);
        server.editAction("StructureEditor", forecast);
        assertEquals(List.of("House A", "House B", "Store", "Forecast Shed"), Fixture.shown("Structure Form - Structures"));
    }

    @Test
    public void aMissingLinkWarnsAndOpensNothing() throws Exception {
        File fia = new File(host, "fia");
        // The links are blanked before openProject so the project loads without them. Base loses
        // its structure inventory and critical infrastructure, Levee loses its inundation
        // configuration, and River.xs loses its storage areas.
        Fixture.edit(new File(fia, "alternatives/Base.alt"), "structureInventory", "", "criticalInfrastructure", "");
        Fixture.edit(new File(fia, "alternatives/Levee.alt"), "inundationConfiguration", "");
        Fixture.edit(new File(fia, "watershed/River.xs"), "storageAreas", "");
        server.openProject("Sample", host.getPath());
        ModelAlternative base = server.getModelAlternatives(null).get(0);
        // Index 1 is the Levee alternative, as the last expected warning names it.
        ModelAlternative levee = server.getModelAlternatives(null).get(1);
        server.getEditActions(base);
        server.getEditActions(levee);
        long before = windows();
        // Fixture.errors runs the four edits and returns the text it captured. One warning is
        // expected per edit, in call order, and the watershed warning spans two lines.
        String errors = Fixture.errors(() -> {
            server.editAction("StructureEditor", base);
            server.editAction("CriticalInfrastructureEditor", base);
            server.editAction("StorageAreasEditor", base);
            server.editAction("WatershedConfigurationEditor", levee);
            return null;
        });
        assertEquals("WARNING: There is no structure inventory defined for alternative: Base\n"
                + "WARNING: There is no critical infrastructure defined for alternative: Base\n"
                + "WARNING: There is no Storage Areas defined for alterantive: Base\n"
                + "WARNING: Unable to edit the Watershed Configuration because there is no\nInundation Configuration defined for alternative: Levee\n", errors);
        // Equal counts show that none of the refused edits left a window displayable.
        assertEquals(before, windows());
    }
}
