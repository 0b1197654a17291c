/*
 * Tests reading and writing the model links of an alternative's inputs for each inundation
 * configuration type: grids from files, cross sections, grids with cross sections, Res-Sim
 * holdout, and computation points. Each test opens the sample and takes Base, and configure
 * switches Grids.ic to a type and builds the dbf tables behind the watershed shapefiles. roundTrip
 * saves links with setDataLocations and reads them back with getDataLocations. It renders each
 * location as name/parameter, or, when linked, as name/parameter <- source name/parameter followed
 * by the source path. Grid links are checked in the linking properties file, and cross-section DSS
 * parts in the River.dbf fields.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import hec2.fia.plugins.rts.Fixture;
import hec2.model.DataLocation;
import hec2.model.FileDataLocation;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Model linking: input data locations read and written for each kind of inundation configuration. */
public class ModelLinkingTest {
    /**
     * Package prefix of the inundation configuration types; configure appends the type name to it.
     */
    static final String IC = "hec2.fia.inundationConfiguration.";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    RtsJavaPluginServer server;
    File host;
    File fia;
    ModelAlternative base;

    @Before
    public void openSample() throws Exception {
        server = Fixture.server();
        host = Fixture.sample(tmp.newFolder("host"));
        fia = new File(host, "fia");
        server.openProject("Sample", host.getPath());
        base = server.getModelAlternatives(null).get(0);
    }

    /** Makes the sample's configuration the given kind, over a cross-section and a computation-point shapefile. */
    void configure(String type) throws Exception {
        // ePart starts as 1DAY so the cross-section test can see it replaced by the 1HOUR of the
        // linked path.
        Fixture.edit(new File(fia, "inundation/Grids.ic"), "type", IC + type, "ePart", "1DAY");
        Fixture.edit(new File(fia, "watershed/Watershed.wc"), "crossSections", "River.xs", "computationPoints", "Points.shp");
        Fixture.edit(new File(fia, "watershed/River.xs"), "type", "hec2.fia.xsection.model.XSectionManager", "shapefile", "River.shp");
        // River.dbf rows are XS1/Stage and XS2/Flow, which read back as the cross-section input
        // locations in that order.
        dbf(new File(fia, "watershed/River.dbf"), "XS1", "Stage", "XS2", "Flow");
        dbf(new File(fia, "watershed/Points.dbf"), "CP1", "Flow");
    }

    /**
     * Writes a dbf with five 10-character fields. The arguments alternate location and parameter,
     * one record per pair, and the A, B and C parts start empty.
     */
    static void dbf(File file, String... locationParameters) throws Exception {
        DBFField[] fields = new DBFField[5];
        String[] names = {"LOCATION", "PARAMETER", "APART", "BPART", "CPART"};
        for (int i = 0; i < 5; i++) {
            fields[i] = new DBFField(names[i], DBFDataType.CHARACTER, 10);
        }
        DBFWriter writer = new DBFWriter(new FileOutputStream(file));
        writer.setFields(fields);
        for (int i = 0; i < locationParameters.length; i += 2) {
            writer.addRecord(new Object[]{locationParameters[i], locationParameters[i + 1], "", "", ""});
        }
        writer.close();
    }

    /**
     * Marks the location as linked to RAS at model index 1. The downstream location holds the
     * source the input reads from, which downstream() prints after the arrow.
     */
    static DataLocation link(DataLocation location, DataLocation downstream) {
        location.setPrevModelIndex(1);
        location.setModelToLinkTo("RAS");
        location.setDownstreamLocation(downstream);
        return location;
    }

    static DataLocation dss(String name, String parameter, String dssPath) {
        DataLocation location = new DataLocation(null, name, parameter);
        location.setDssPath(dssPath);
        return location;
    }

    static FileDataLocation file(String name, String parameter, File file) {
        FileDataLocation location = new FileDataLocation(null, name, parameter);
        location.setFilename(file.getPath());
        return location;
    }

    /**
     * For a file source the filename is shown; for any other source, its DSS path.
     */
    static String downstream(DataLocation l) {
        DataLocation d = l.getDownStreamLocation();
        return l.getName() + "/" + l.getParameter() + " <- " + d.getName() + "/" + d.getParameter() + " "
                + (d instanceof FileDataLocation ? ((FileDataLocation) d).getFilename() : d.getDssPath());
    }

    /**
     * Every returned location must belong to ma. Unlinked locations are still listed, by name and
     * parameter only.
     */
    List<String> roundTrip(ModelAlternative ma, DataLocation... links) throws Exception {
        assertTrue(server.setDataLocations(ma, List.of(links)));
        List<String> got = new ArrayList<>();
        for (DataLocation l : server.getDataLocations(ma, 0)) {
            assertEquals(ma.getName(), l.getModelAlternative().getName());
            got.add(l.getDownStreamLocation() == null ? l.getName() + "/" + l.getParameter() : downstream(l));
        }
        return got;
    }

    @Test
    public void gridLinksAreStoredRelativeAndResolvedAgainstHostOrRunDirectory() throws Exception {
        File depth = new File(host, "ras/depth.tif");
        List<String> got = roundTrip(base, link(new DataLocation(base, "Grid From File", "Depth (Max)"), file("Max Depth", "Depth", depth)));
        assertEquals(List.of("Grid From File/Arrival Time (0ft hrs)", "Grid From File/Depth (Max) <- Max Depth/Depth " + depth), got);
        Properties linking = Fixture.read(new File(fia, "inundation/Grids_model_linking.properties"));
        // The link is stored as index, model, source name, path relative to the host, and
        // parameter. The path is built with File so its separator matches the platform.
        assertEquals("1,RAS,Max Depth," + new File("ras/depth.tif") + ",Depth", linking.getProperty("Grid From File-Depth (Max)"));
        // Passing the relative path instead gives the same read-back, because the relative path
        // resolves against the host.
        assertEquals(got, roundTrip(base, link(new DataLocation(base, "Grid From File", "Depth (Max)"), file("Max Depth", "Depth", new File("ras/depth.tif")))));

        File run = Fixture.sample(tmp.newFolder("run"));
        ModelAlternative forecast = Fixture.forecast("Base", run);
        File runDepth = new File(run, "ras/depth.tif");
        // For a forecast alternative, the relative path resolves against the run directory, so
        // runDepth comes back.
        got = roundTrip(forecast, link(new DataLocation(forecast, "Grid From File", "Arrival Time (0ft hrs)"), file("Arrival", "Time", runDepth)));
        assertEquals("Grid From File/Arrival Time (0ft hrs) <- Arrival/Time " + runDepth, got.get(0));
    }

    @Test
    public void aGridLinkToSomethingOtherThanAFileIsRefused() throws Exception {
        try {
            // A grid input only takes a file source; a DSS source throws ModelLinkingException.
            server.setDataLocations(base, List.of(link(new DataLocation(base, "Grid From File", "DV"), dss("DV", "DV", "/A/B/C///F/"))));
            fail();
        } catch (ModelLinkingException e) {
            assertEquals("Unable to link \"Grid From File\" to \"RAS\"", e.getMessage());
        }
        ModelAlternative unknown = new ModelAlternative();
        unknown.setName("Unknown");
        // An unknown alternative, a null alternative and model index 1 each give an empty list
        // rather than an error.
        assertTrue(server.getDataLocations(unknown, 0).isEmpty());
        assertTrue(server.getDataLocations(base, 1).isEmpty());
        assertTrue(server.getDataLocations(null, 0).isEmpty());
    }

    @Test
    public void crossSectionLinksFollowTheShapefileRows() throws Exception {
        configure("crossSections.model.CrossSectionsInundationConfiguration");
        List<String> got = roundTrip(base, link(new DataLocation(base, "XS1", "Stage"), dss("RAS XS1", "Stage", "/RIVER/XS1/STAGE//1HOUR/RUN1/")));
        assertEquals(List.of("XS1/Stage <- RAS XS1/Stage /RIVER/XS1/STAGE//1HOUR/RUN1/", "XS2/Flow"), got);
        // Linking XS1 to a 1HOUR path rewrites the configuration's ePart from 1DAY to 1HOUR.
        assertEquals("1HOUR", Fixture.read(new File(fia, "inundation/Grids.ic")).getProperty("ePart"));
    }

    @Test
    public void gridsWithCrossSectionsLinkBoth() throws Exception {
        configure("gridsCrossSections.model.GridsCrossSectionsInundationConfiguration");
        File arrival = new File(host, "ras/arrival.tif");
        List<String> got = roundTrip(base,
                link(new DataLocation(base, "Grid From File", "Arrival Time (0ft hrs)"), file("Arrival", "Time", arrival)),
                link(new DataLocation(base, "XS1", "Stage"), dss("RAS XS1", "Stage", "/RIVER/XS1/STAGE//1HOUR/RUN1/")));
        assertEquals(List.of("Grid From File/Arrival Time (0ft hrs) <- Arrival/Time " + arrival, "Grid From File/Depth (Max)",
                "XS1/Stage <- RAS XS1/Stage /RIVER/XS1/STAGE//1HOUR/RUN1/", "XS2/Flow"), got);
    }

    @Test
    public void holdoutLinksTheStageSeriesAndTheCrossSections() throws Exception {
        configure("holdout.model.HoldoutInundationConfiguration");
        List<String> got = roundTrip(base,
                link(new DataLocation(base, "Res-Sim Holdout Time Series", "Stage"), dss("Pool", "Stage", "/LAKE/POOL/STAGE//1HOUR/RUN1/")),
                link(new DataLocation(base, "XS1", "Stage"), dss("RAS XS1", "Stage", "/RIVER/XS1/STAGE//6HOUR/RUN1/")));
        assertEquals(List.of("Res-Sim Holdout Time Series/Stage <- Pool/Stage /LAKE/POOL/STAGE//1HOUR/RUN1/",
                "XS1/Stage <- RAS XS1/Stage /RIVER/XS1/STAGE//6HOUR/RUN1/", "XS2/Flow"), got);
        // Passing the holdout location without a source clears its link, while XS1 stays linked.
        got = roundTrip(base, new DataLocation(base, "Res-Sim Holdout Time Series", "Stage"),
                link(new DataLocation(base, "XS1", "Stage"), dss("RAS XS1", "Stage", "/RIVER/XS1/STAGE//6HOUR/RUN1/")));
        assertEquals(List.of("Res-Sim Holdout Time Series/Stage", "XS1/Stage <- RAS XS1/Stage /RIVER/XS1/STAGE//6HOUR/RUN1/", "XS2/Flow"), got);
    }

    @Test
    public void computationPointLinksTakeTheCPartAsParameter() throws Exception {
        configure("ccp.model.CCPInundationConfiguration");
        List<String> got = roundTrip(base, link(new DataLocation(base, "CP1", "Flow"), dss("RAS CP1", "Flow", "/RIVER/CP1/FLOW//1HOUR/RUN1/")));
        // The parameter reads back as FLOW, the C part of the path, not as the Flow that was
        // given.
        assertEquals(List.of("CP1/Flow <- RAS CP1/FLOW /RIVER/CP1/FLOW//1HOUR/RUN1/"), got);
    }

    @Test
    public void aPartLongerThanItsFieldWidensTheField() throws Exception {
        configure("crossSections.model.CrossSectionsInundationConfiguration");
        String longB = "UPPER RIVER BELOW THE DAM";
        List<String> got = roundTrip(base, link(new DataLocation(base, "XS1", "Stage"), dss("RAS XS1", "Stage", "/RIVER/" + longB + "/STAGE//1HOUR/RUN1/")));
        assertEquals("XS1/Stage <- RAS XS1/Stage /RIVER/" + longB + "/STAGE//1HOUR/RUN1/", got.get(0));
        DBFReader reader = new DBFReader(new FileInputStream(new File(fia, "watershed/River.dbf")));
        // Field 3 is BPART. Its width grows from 10 to 25, the length of the B part, so the value
        // is stored whole.
        assertEquals(longB.length(), reader.getField(3).getLength());
        reader.close();
    }
}
