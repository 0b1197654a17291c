// Stand-in for the host's PluginException.
package hec2.plugin;

public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }
}
