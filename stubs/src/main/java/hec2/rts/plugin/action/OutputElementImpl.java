// Stand-in for the forecasting host's plug-in report entry.
package hec2.rts.plugin.action;

import hec2.plugin.action.OutputElement;
import java.io.Serializable;

/**
 * Enabled and event output start true; plugin name and event output are stored but unread.
 */
public class OutputElementImpl implements OutputElement, Serializable {
    private final String _name;
    private final String _pluginName;
    private final String _command;
    private boolean _enabled = true;
    private boolean _eventOutput = true;

    public OutputElementImpl(String name, String pluginName, String command) {
        _name = name;
        _pluginName = pluginName;
        _command = command;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getCommand() {
        return _command;
    }

    @Override
    public boolean isEnabled() {
        return _enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    @Override
    public void setEventOutput(boolean eventOutput) {
        _eventOutput = eventOutput;
    }
}
