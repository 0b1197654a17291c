package hec2.fia.plugins.rts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec2.rts.plugin.RtsPluginManager;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client as the host creates it: it starts the server process from the packaged jar. */
public class FiaPluginClientIT {
    static FiaPluginClient client;

    @BeforeClass
    public static void startClient() throws Exception {
        client = new FiaPluginClient(Fixture.freePort());
    }

    @Test
    public void clientRegistersStartsTheServerFromItsConfigAndConnects() throws Exception {
        assertTrue(RtsPluginManager.getPlugins().contains(client));
        assertTrue(client.isServerAlive());
        assertEquals("fia", client.getDirectory());
        File dir = new File(System.getProperty("java.io.tmpdir"), "FIA-Plugin/rts");
        assertTrue(new File(dir, "javaserver.exe").isFile());
        List<String> config = Files.readAllLines(new File(dir, "HEC-FIA.config").toPath());
        assertEquals("MAINCLASS hec2.fia.plugins.rts.server.FiaPluginServer", config.get(0));
        assertTrue(config.stream().anyMatch(l -> l.startsWith("ADDJAR ") && l.endsWith("fia-rts-plugin-3.1.jar")));
    }
}
