// Stand-in for the forecasting host's base of a plug-in whose server runs in its own Java process, reached over RMI.
// The host's Windows launcher cannot run here: the java command of this JVM stands in for it.
package hec2.rts.plugin.java;

import hec2.map.GraphicElement;
import hec2.model.ProgramOrderItem;
import hec2.plugin.model.ModelAlternative;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * In this stub startServer gives false when the exe file is missing, when no MAINCLASS line is
 * found, or when no server appears in the registry within 60 seconds, polled every 250 ms while
 * the process lives, destroying the process in that last case. The config is copied unchanged, and
 * the ADDPATH and ADDJAR values, in file order, form the class path. Only on success do
 * serverStarted and then hookupSelectionCallbacks run. isServerAlive(reconnect) ignores reconnect
 * and only tests that getDirectory answers non-null.
 */
public abstract class AbstractRtsJavaClientPlugin {
    private static final long START_TIMEOUT_MILLIS = 60000;
    protected RtsJavaPluginServer _javaServer;
    private final int _port;
    private String _name;
    private ProgramOrderItem _programOrderItem;

    protected AbstractRtsJavaClientPlugin(int port) {
        _port = port;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setProgramOrderItem(ProgramOrderItem programOrderItem) {
        _programOrderItem = programOrderItem;
    }

    protected abstract void serverStarted();

    protected abstract void hookupSelectionCallbacks();

    protected abstract String getInstalledConfigFileName();

    protected abstract String getConfigFileTemplate();

    protected abstract boolean shouldUseAppPrefVersionOnly();

    public abstract String getExeFile();

    public abstract String getAppRegistryName();

    public abstract String getVersion();

    public abstract boolean canImport();

    public abstract void editAlternative(ModelAlternative modelAlt);

    public abstract void editAction(String action, ModelAlternative modelAlt);

    public abstract void addMap(String mapPath);

    public abstract void removeMap(String mapPath);

    public abstract void importData();

    public abstract boolean isServerAlive();

    /**
     * Installs the config from the template (MAINCLASS, ADDPATH and ADDJAR lines), starts the server
     * process on this plug-in's port and connects to it once it is bound in the registry.
     */
    public boolean startServer() throws Exception {
        if (!new File(getExeFile()).isFile()) {
            return false;
        }
        Path template = Path.of(getConfigFileTemplate()).toAbsolutePath();
        List<String> lines = Files.readAllLines(template);
        Path config = template.resolveSibling(getInstalledConfigFileName());
        Files.write(config, lines);
        String mainClass = null;
        StringBuilder classPath = new StringBuilder();
        for (String line : lines) {
            String[] entry = line.trim().split("\\s+", 2);
            if (entry.length == 2 && entry[0].equals("MAINCLASS")) {
                mainClass = entry[1];
            } else if (entry.length == 2 && (entry[0].equals("ADDPATH") || entry[0].equals("ADDJAR"))) {
                classPath.append(classPath.length() > 0 ? File.pathSeparator : "").append(entry[1]);
            }
        }
        if (mainClass == null) {
            return false;
        }
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", classPath.toString(), mainClass, Integer.toString(_port))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread echo = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    System.out.println(getAppRegistryName() + " server: " + line);
                }
            } catch (IOException e) {
                Logger.getLogger(AbstractRtsJavaClientPlugin.class.getName()).log(Level.FINE, null, e);
            }
        });
        echo.setDaemon(true);
        echo.start();
        long end = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
        while (_javaServer == null && process.isAlive() && System.currentTimeMillis() < end) {
            try {
                _javaServer = (RtsJavaPluginServer) LocateRegistry.getRegistry(_port).lookup(getAppRegistryName());
            } catch (Exception notYet) {
                Thread.sleep(250);
            }
        }
        if (_javaServer == null) {
            process.destroy();
            return false;
        }
        serverStarted();
        hookupSelectionCallbacks();
        return true;
    }

    public RtsJavaPluginServer getJavaPluginServer() {
        return _javaServer;
    }

    public boolean isServerAlive(boolean reconnect) {
        try {
            return _javaServer != null && _javaServer.getDirectory() != null;
        } catch (RemoteException e) {
            return false;
        }
    }

    public boolean checkProjectOpened() throws RemoteException {
        return _javaServer != null && _javaServer.getProjectName() != null;
    }

    public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) {
        try {
            return _javaServer == null ? null : _javaServer.getGraphicElements(modelAlt);
        } catch (RemoteException e) {
            Logger.getLogger(AbstractRtsJavaClientPlugin.class.getName()).log(Level.WARNING, null, e);
            return null;
        }
    }

    public boolean displayEditor(GraphicElement element) {
        try {
            return _javaServer != null && _javaServer.displayEditor(element);
        } catch (RemoteException e) {
            Logger.getLogger(AbstractRtsJavaClientPlugin.class.getName()).log(Level.WARNING, null, e);
            return false;
        }
    }
}
