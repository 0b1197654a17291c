/*
 * Tests the two-way relay of map selections between the server process and the host. The test
 * writes a template naming MapServer as main class, with this JVM's class path, and expects the
 * client to start its server process from it. That process runs the plug-in's server and binds a
 * remote Map beside it. A selection made through that Map must reach a listener on the client. A
 * selection given to the client's listener must reach a server-side listener exactly once and also
 * come back to the host listener.
 */
package hec2.fia.plugins.rts;

import static org.junit.Assert.assertEquals;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;
import hec.map.selection.GraphicElementSelector;
import hec2.fia.plugins.rts.server.FiaPluginServer;
import hec2.map.GraphicElement;
import hec2.plugin.event.selection.RmiGraphicElementSelectionCallback;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.plugin.event.selection.RmiSelectionWrapper;
import java.io.File;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

/** Selections relayed between the application's map, in the server process, and the host. */
public class SelectionRelayIT {
    public interface Map extends Remote {
        void select(String name) throws RemoteException;
    }

    /** The server's main for this test: the plug-in's server, and a remote hand on the application's map. */
    public static class MapServer extends UnicastRemoteObject implements Map {
        /**
         * The UnicastRemoteObject constructor exports the object and can throw RemoteException, so
         * this constructor declares it.
         */
        MapServer() throws RemoteException {
        }

        public void select(String name) {
            // Runs in the server process, so the selection starts where the application's map
            // lives.
            GraphicElementSelector.getInstance().selectionChange(this, event(name));
        }

        public static void main(String[] args) throws Exception {
            FiaPluginServer.main(args);
            // FiaPluginServer.main runs first, so the registry on that port, which FIA also uses,
            // is in place for the rebind.
            LocateRegistry.getRegistry(Integer.parseInt(args[0])).rebind("Map", new MapServer());
        }
    }

    static GraphicElementSelectionEvent event(String name) {
        GraphicElement element = new GraphicElement();
        element.setName(name);
        return new GraphicElementSelectionEvent(List.of(element));
    }

    /**
     * Records the first element's name from each selectionChange. The list is copy-on-write
     * because remote callbacks can add to it from other threads while the test reads it.
     */
    static class Selected extends CopyOnWriteArrayList<String> implements GraphicElementSelectionEventListener {
        public void selectionChange(Object source, GraphicElementSelectionEvent event) {
            add(event.getElements().get(0).getName());
        }

        public void addToSelection(Object source, GraphicElementSelectionEvent event) {
        }

        public void clearSelection(Object source, GraphicElementSelectionEvent event) {
        }
    }

    @Test
    public void mapSelectionsReachTheHostAndHostSelectionsReachTheServerOnce() throws Exception {
        int port = Fixture.freePort();
        StringBuilder template = new StringBuilder("MAINCLASS " + MapServer.class.getName() + "\n");
        // Directories become ADDPATH lines and jars become ADDJAR lines, mirroring this JVM's
        // class path so that the server process can load the test classes.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            template.append(new File(entry).isDirectory() ? "ADDPATH " : "ADDJAR ").append(new File(entry).getAbsolutePath()).append("\n");
        }
        Files.writeString(new File("fiaserver.template").toPath(), template);
        FiaPluginClient client;
        try {
            // The finally deletes the template and the config left in the working directory, even
            // if starting the client fails.
            client = new FiaPluginClient(port);
        } finally {
            new File("fiaserver.template").delete();
            new File("HEC-FIA.config").delete();
        }
        Selected atHost = new Selected();
        client.addListener(atHost);
        ((Map) LocateRegistry.getRegistry(port).lookup("Map")).select("House A");
        // The assertion follows select with no wait, so the relay is expected to finish before
        // select returns.
        assertEquals(List.of("House A"), atHost);

        RmiGraphicElementSelectionCallback serverListener = new RmiGraphicElementSelectionCallback();
        Selected atServer = new Selected();
        serverListener.setDestination(atServer);
        ((RmiGraphicElementSelectionNotifier) client.getJavaPluginServer()).addListener(new RmiSelectionWrapper(serverListener));
        // This selection starts at the host.
        client.getSelectionListener().selectionChange(this, event("Store"));
        // A list holding one "Store" means the server side was notified exactly once.
        assertEquals(List.of("Store"), atServer);
        // At index 1, after "House A": the host listener also receives the selection that started
        // at the host.
        assertEquals("Store", atHost.get(1));
    }
}
