// Stand-in for the host's base of a plug-in server process: an RMI object bound in a registry on the host's port.
package hec2.plugin.java;

import com.rma.model.Project;
import hec2.plugin.model.ModelAlternative;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

public abstract class AbstractSimpleJavaPluginServer extends UnicastRemoteObject {

    protected AbstractSimpleJavaPluginServer() throws RemoteException {
    }

    public abstract Project getCurrentProject(ModelAlternative modelAlt);

    public static int getRmiPort(String[] args, int defaultPort) {
        return args.length > 0 ? Integer.parseInt(args[0]) : defaultPort;
    }

    public static void init(int port, String className) throws RemoteException {
        try {
            Class.forName(className).getConstructor(Integer.class).newInstance(port);
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("Unable to start " + className, e);
        }
    }

    public void bindApp(int port, String name) throws RemoteException {
        Registry registry;
        try {
            registry = LocateRegistry.createRegistry(port);
        } catch (ExportException e) {
            registry = LocateRegistry.getRegistry(port);
        }
        registry.rebind(name, this);
    }

    /**
     * The server checks in with the process that started it and ends when that process is gone.
     */
    public void startClientCheckIn() {
        ProcessHandle parent = ProcessHandle.current().parent().orElse(null);
        Thread checkIn = new Thread(() -> {
            while (parent == null || parent.isAlive()) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            System.exit(0);
        }, "client check-in");
        checkIn.setDaemon(true);
        checkIn.start();
    }
}
