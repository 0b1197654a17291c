// Stand-in for the forecasting host's plug-in registry.
package hec2.rts.plugin;

import hec2.rts.plugin.java.AbstractRtsJavaClientPlugin;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static list: duplicates kept, getPlugins returns the live list.
 */
public class RtsPluginManager {
    private static final List<AbstractRtsJavaClientPlugin> PLUGINS = new CopyOnWriteArrayList<>();

    public static void register(AbstractRtsJavaClientPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static List<AbstractRtsJavaClientPlugin> getPlugins() {
        return PLUGINS;
    }
}
