/*
 * Tests the forecast workflow: copying a project's model files into a run directory and back,
 * computing an alternative there, cancelling a compute, and resolving linked grid paths.
 * openSample gives each test a server with the host sample open and a forecast ModelAlternative
 * named Base whose run directory is a separate temporary folder. Listener is a remote progress
 * listener that records every message, prefixing warnings and errors by kind, and can call
 * cancelCompute on the server mid-run. Tests that expect a compute to succeed first call
 * linkGridsAndCopy or copyModelFiles.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rma.model.ComputeProgressListener;
import hec2.fia.plugins.rts.Fixture;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.plugins.rts.logger.ComputeLoggerHandler;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Forecast copies of the project, and computes in them. */
public class ForecastTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    RtsJavaPluginServer server;
    File host;
    File run;
    ModelAlternative forecast;

    /** A remote compute listener; with cancel set, it cancels the compute at its first message. */
    static class Listener extends UnicastRemoteObject implements ComputeProgressListener {
        /**
         * A CopyOnWriteArrayList is used because remote calls can arrive on threads other than the
         * test's while the test reads the list.
         */
        final List<String> messages = new CopyOnWriteArrayList<>();
        /**
         * When this is set, each message starting with "Computing " triggers cancelCompute, and
         * its boolean result is recorded as "cancel true" or "cancel false".
         */
        RtsJavaPluginServer cancel;

        /**
         * The UnicastRemoteObject constructor exports the object, which is why this constructor
         * can throw RemoteException.
         */
        Listener() throws RemoteException {
        }

        public void addMessage(String message) throws RemoteException {
            messages.add(message);
            // The check runs after the message is recorded, so the cancel line always follows the
            // message that caused it.
            if (cancel != null && message.startsWith("Computing ")) {
                messages.add("cancel " + cancel.cancelCompute());
            }
        }

        public void addWarningMessage(String message) {
            messages.add("WARNING " + message);
        }

        public void addErrorMessage(String message) {
            messages.add("ERROR " + message);
        }
    }

    @Before
    public void openSample() throws Exception {
        server = Fixture.server();
        host = Fixture.sample(tmp.newFolder("host"));
        run = tmp.newFolder("run");
        forecast = Fixture.forecast("Base", run);
        server.openProject("Sample", host.getPath());
    }

    @Test
    public void copyModelFilesMakesTheForecastCopyAndCopiesItBack() throws Exception {
        // Before any copy is made, the forecast has no FIA alternative attached.
        assertNull(ModelAlternativeUtil.getAlternative(forecast));
        // A runs folder and a .bak file are planted in the host so the test can show that the copy
        // leaves them out.
        Fixture.edit(new File(host, "fia/runs/old/results.properties"), "a", "b");
        Fixture.edit(new File(host, "fia/Sample.bak"), "a", "b");
        // Passing true copies from the host path into the forecast; the later call with false
        // copies from the run path back to the host.
        assertTrue(server.copyModelFiles(forecast, host.getPath(), true));
        File copy = new File(run, "fia");
        assertTrue(new File(copy, "alternatives/Base.alt").isFile());
        assertFalse(new File(copy, "runs").exists() || new File(copy, "Sample.bak").exists() || new File(copy, "terrain/terrain.asc").exists());
        // The terrain grid itself is not copied; instead the copied Terrain.tm points mapPath at
        // the absolute path of the host file.
        assertEquals(new File(host, "fia/terrain/terrain.asc").getAbsolutePath(), Fixture.read(new File(copy, "terrain/Terrain.tm")).getProperty("mapPath"));
        assertEquals(new File(copy, "alternatives/Base.alt").getAbsolutePath(), ModelAlternativeUtil.getAlternative(forecast).getFile().getAbsolutePath());

        Fixture.edit(new File(copy, "alternatives/Base.alt"), "description", "Edited in the forecast");
        // Copying back makes the description edited in the forecast visible on the host's open
        // alternative.
        assertTrue(server.copyModelFiles(forecast, run.getPath(), false));
        assertEquals("Edited in the forecast", server.getModelAlternatives(null).get(0).getDescription());
    }

    @Test
    public void copyModelFilesNeedsComputeOptionsAndAnOpenSource() throws Exception {
        try {
            // A plain project alternative has no forecast directory, so the server throws a
            // RemoteException that says so.
            server.copyModelFiles(server.getModelAlternatives(null).get(0), host.getPath(), true);
            fail();
        } catch (RemoteException e) {
            assertTrue(e.getMessage().contains("No forecast directory defined"));
        }
        server.closeProject();
        // With no project open, the copy returns false instead of throwing.
        assertFalse(server.copyModelFiles(forecast, run.getPath(), false));
    }

    /** Links the sample's two grids to files under the run directory, named by the F part, and makes the forecast copy. */
    void linkGridsAndCopy() throws Exception {
        // %FPART% in each path stands for the event, so with event EVE both grids resolve under
        // run/ras/EVE.
        Fixture.edit(new File(host, "fia/inundation/Grids_model_linking.properties"),
                "Grid From File-Arrival Time (0ft hrs)", "1,RAS,Arrival,ras/%FPART%/arrival.tif,Time",
                "Grid From File-Depth (Max)", "1,RAS,Depth,ras/%FPART%/depth.tif,Depth");
        // These files must exist at compute time; a later test deletes the depth grid to make the
        // compute fail.
        Fixture.edit(new File(run, "ras/EVE/arrival.tif"));
        Fixture.edit(new File(run, "ras/EVE/depth.tif"));
        server.copyModelFiles(forecast, host.getPath(), true);
    }

    @Test
    public void computeSavesItsInputsRunsAndReportsToTheListener() throws Exception {
        linkGridsAndCopy();
        Listener listener = new Listener();
        assertTrue(server.compute(forecast, listener));
        File fia = new File(run, "fia");
        // The compute writes its inputs into the forecast copy: the time window start, the
        // simulation's event name, and the resolved canonical grid paths keyed by event.
        assertEquals("16Dec2026 1200", Fixture.read(new File(fia, "time windows/16Dec2026.tw")).getProperty("start"));
        assertEquals("EVE", Fixture.read(new File(fia, "simulation/Sim 1.sim")).getProperty("alternative.0.eventName"));
        Properties ic = Fixture.read(new File(fia, "inundation/Grids.ic"));
        assertEquals(new File(run, "ras/EVE/depth.tif").getCanonicalPath(), ic.getProperty("event.inundationGridPath.EVE"));
        assertEquals(new File(run, "ras/EVE/arrival.tif").getCanonicalPath(), ic.getProperty("event.agricultureArrivalGridPath.EVE"));
        // Results land under runs/Sim 1/Base/EVENT1RUN2/16Dec2026, that is simulation,
        // alternative, event-run folder and time window. The DSS record points at forecast.dss in
        // the run directory.
        File results = new File(fia, "runs/Sim 1/Base/EVENT1RUN2/16Dec2026/results.properties");
        assertEquals("EVE", Fixture.read(results).getProperty("eventName"));
        assertEquals(forecast.getComputeOptions().getRunDirectory() + "/forecast.dss", Fixture.read(results).getProperty("dssRecord"));
        assertTrue(listener.messages.contains("Computing Base in simulation Sim 1"));
        assertTrue(listener.messages.contains("Computed Base: " + results.getPath()));
    }

    @Test
    public void computeFailsWithoutProjectAlternativeLinkedGridOrConfiguration() throws Exception {
        Listener listener = new Listener();
        // Four failures in turn: no forecast copy yet, an alternative named Nope, a missing depth
        // grid, and a deleted Grids.ic.
        assertFalse(server.compute(forecast, listener));
        linkGridsAndCopy();
        assertFalse(server.compute(Fixture.forecast("Nope", run), listener));
        new File(run, "ras/EVE/depth.tif").delete();
        assertFalse(server.compute(forecast, listener));
        Fixture.edit(new File(run, "ras/EVE/depth.tif"));
        new File(run, "fia/inundation/Grids.ic").delete();
        assertFalse(server.compute(forecast, listener));
        // The Nope warning is message 0, so the first failed call reported nothing. No failure
        // creates a runs folder.
        assertEquals("WARNING No FIA Alternative found for CWMS Model Alternative: Nope", listener.messages.get(0));
        assertEquals("ERROR Error loading Depth Grid File\nFile does not exist: " + new File(run, "ras/EVE/depth.tif").getCanonicalPath()
                + ". Check to make sure that the linked model ran succussfully", listener.messages.get(1));
        assertFalse(new File(run, "fia/runs").exists());
    }

    @Test
    public void holdoutComputeReadsTheHoldoutLinkAmongManyCrossSectionLinks() throws Exception {
        // Switching Grids.ic to the holdout type makes the compute read the Res-Sim holdout link.
        // The thirty cross-section links added below use model index 2, so the holdout link has to
        // be picked out from among them.
        Fixture.edit(new File(host, "fia/inundation/Grids.ic"), "type", "hec2.fia.inundationConfiguration.holdout.model.HoldoutInundationConfiguration");
        File linking = new File(host, "fia/inundation/Grids_model_linking.properties");
        Fixture.edit(linking, "Res-Sim Holdout Time Series-Stage", "1,ResSim,Pool,/LAKE/POOL/STAGE//1HOUR/RUN1/,Stage");
        for (int i = 1; i <= 30; i++) {
            Fixture.edit(linking, "XS" + i, "2,RAS,RAS XS" + i + ",Stage,RUN1");
        }
        server.copyModelFiles(forecast, host.getPath(), true);
        assertTrue(server.compute(forecast, new Listener()));
        Properties ic = Fixture.read(new File(run, "fia/inundation/Grids.ic"));
        // The E part comes from the linked path /LAKE/POOL/STAGE//1HOUR/RUN1/, but the F part
        // stored is the event name EVE, not RUN1.
        assertEquals("1HOUR", ic.getProperty("event.regulatedEventEPart.EVENT1"));
        assertEquals("EVE", ic.getProperty("event.reservoirHoldoutFPart.EVENT1"));
    }

    @Test
    public void cancelComputeStopsARunningCompute() throws Exception {
        // With nothing running, cancelCompute returns false.
        assertFalse(server.cancelCompute());
        linkGridsAndCopy();
        Listener listener = new Listener();
        listener.cancel = server;
        // compute still returns true after a cancel. The listener sees exactly three messages: the
        // start message, the cancel result and the canceled warning, and no runs folder is left.
        assertTrue(server.compute(forecast, listener));
        assertEquals(List.of("Computing Base in simulation Sim 1", "cancel true", "WARNING Compute of simulation Sim 1 canceled"), listener.messages);
        assertFalse(new File(run, "fia/runs").exists());
    }

    @Test
    public void linkedPathsResolveAgainstTheRunDirectoryWithTheEventAsAFileName() throws Exception {
        File run = tmp.getRoot();
        // The colon and slash in Run:1/A become underscores, so the event forms one folder name,
        // Run_1_A. A relative path is joined to the run directory and made canonical.
        assertEquals(new File(run, "ras/Run_1_A/depth.tif").getCanonicalPath(), FiaPluginServer.resolveLinkedFilePath("ras/%FPART%/depth.tif", run.toPath(), "Run:1/A"));
        // An absolute path comes back unchanged.
        assertEquals("/data/x.tif", FiaPluginServer.resolveLinkedFilePath("/data/x.tif", run.toPath(), "E"));
    }

    @Test
    public void logRecordsReachTheListenerByLevel() throws Exception {
        Listener listener = new Listener();
        ComputeLoggerHandler handler = new ComputeLoggerHandler(listener);
        // SEVERE maps to ERROR, WARNING to WARNING, and lower levels to plain messages. Record
        // parameters are formatted into the text, so {0} becomes DV.
        LogRecord record = new LogRecord(Level.SEVERE, "Grid {0} missing");
        record.setParameters(new Object[]{"DV"});
        handler.publish(record);
        handler.publish(new LogRecord(Level.WARNING, "slow"));
        handler.publish(new LogRecord(Level.FINE, "step"));
        assertEquals(List.of("ERROR Grid DV missing", "WARNING slow", "step"), listener.messages);
    }
}
