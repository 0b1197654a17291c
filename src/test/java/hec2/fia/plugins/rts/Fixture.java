/*
 * Test helpers shared by the integration tests. server() runs FiaPluginServer.main on a free port
 * the first time it is called in a JVM. It then caches the stub bound as FIA in that port's RMI
 * registry, and later calls return the same stub. The other helpers build forecast inputs and copy
 * the stub sample project into a folder. They also let a test check output: the lines of an open
 * list window, text written to System.err, and values in properties files.
 */
package hec2.fia.plugins.rts;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec2.fia.plugins.rts.server.FiaPluginServer;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.util.stream.Stream;

/** Shared test set-up: one in-process server per JVM, reached over RMI, and copies of the sample host project. */
public class Fixture {
    /**
     * Set by the first server() call; it is 0 before that call.
     */
    public static int port;
    private static RtsJavaPluginServer server;

    /**
     * Binding port 0 lets the system pick a free port; the socket is closed before returning so
     * the caller can bind that port.
     */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Being synchronized, concurrent first calls start only one server.
     */
    public static synchronized RtsJavaPluginServer server() throws Exception {
        if (server == null) {
            port = freePort();
            // The lookup runs as soon as main returns, with no wait.
            FiaPluginServer.main(new String[]{Integer.toString(port)});
            server = (RtsJavaPluginServer) LocateRegistry.getRegistry(port).lookup("FIA");
        }
        return server;
    }

    /** A forecast model alternative: simulation "Sim 1", F part "EVENT1RUN2", multiplier 3, run from 16Dec2026. */
    public static ModelAlternative forecast(String name, File runDirectory) {
        // With runDirectory /r, DisplayReportAction looks for this alternative's results under
        // /r/fia/runs/Sim 1/<name>/EVENT1RUN2/.
        ComputeOptions options = new ComputeOptions();
        options.setRunDirectory(runDirectory.getAbsolutePath());
        options.setSimulationName("Sim 1");
        options.setFpart("EVENT1RUN2");
        options.setNameMultiplier(3);
        options.setDssFilename(new File(runDirectory, "forecast.dss").getAbsolutePath());
        options.setRunTimeWindow(new RunTimeWindow(new HecTime("16Dec2026 1200"), new HecTime("18Dec2026 1200"), new HecTime("15Dec2026 1200")));
        ModelAlternative ma = new ModelAlternative();
        ma.setName(name);
        ma.setComputeOptions(options);
        return ma;
    }

    /** The lines of the last open window with this title, or null. */
    public static List<String> shown(String title) {
        // Stays null when no window matches; when several match, the last one in getFrames order
        // wins.
        List<String> lines = null;
        for (Frame frame : Frame.getFrames()) {
            // Frames that are no longer displayable are skipped, so disposed windows still listed
            // by getFrames do not count. The list must be the view of a scroll pane that is the
            // content pane's first child.
            if (frame.isDisplayable() && frame.getTitle().equals(title) && frame instanceof JFrame
                    && ((JFrame) frame).getContentPane().getComponent(0) instanceof JScrollPane) {
                JList<?> list = (JList<?>) ((JScrollPane) ((JFrame) frame).getContentPane().getComponent(0)).getViewport().getView();
                lines = new ArrayList<>();
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    lines.add(list.getModel().getElementAt(i).toString());
                }
            }
        }
        return lines;
    }

    /** What the call writes to System.err. */
    public static String errors(Callable<?> call) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The finally restores the real stream even when the call throws, and the exception still
        // propagates to the caller.
        System.setErr(new PrintStream(out, true));
        try {
            call.call();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    /** Copies the sample host project directory into dir and returns dir. */
    public static File sample(File dir) throws IOException {
        // This relative path resolves against the working directory.
        Path from = Path.of("stubs/sample");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so targets exist before files
            // are copied into them. Files.copy throws if a target file already exists.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = dir.toPath().resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        return dir;
    }

    public static Properties read(File file) throws IOException {
        Properties props = new Properties();
        try (Reader reader = new FileReader(file)) {
            props.load(reader);
        }
        return props;
    }

    /** Sets key=value pairs in a properties file, made if missing. */
    public static void edit(File file, String... keyValues) throws IOException {
        // Pairs are read two at a time and other existing keys are kept; for example, edit(f, "a",
        // "1", "b", "2") sets a=1 and b=2.
        Properties props = file.exists() ? read(file) : new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            props.setProperty(keyValues[i], keyValues[i + 1]);
        }
        // store rewrites the whole file, with a date comment line because the comment is null.
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            props.store(writer, null);
        }
    }
}
