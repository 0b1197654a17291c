// Stand-in for the forecasting host's plug-in action entry.
package hec2.rts.plugin.action;

import hec2.plugin.action.EditAction;
import java.io.Serializable;

/**
 * Holds its values; plugin name and needsModelAlt are stored but never read here.
 */
public class EditActionImpl implements EditAction, Serializable {
    private final String _name;
    private final String _pluginName;
    private final String _command;
    private boolean _needsModelAlt;

    public EditActionImpl(String name, String pluginName, String command) {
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
    public void setNeedsModelAlt(boolean needsModelAlt) {
        _needsModelAlt = needsModelAlt;
    }
}
