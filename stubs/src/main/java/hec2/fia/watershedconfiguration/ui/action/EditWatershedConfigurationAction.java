// Stand-in for the application's Watershed Configuration Editor.
package hec2.fia.watershedconfiguration.ui.action;

import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.ui.action.EditorAction;

/**
 * Editor action stub; its title is fixed.
 */
public class EditWatershedConfigurationAction extends EditorAction {
    public EditWatershedConfigurationAction(WatershedConfiguration manager) {
        super("Watershed Configuration Editor", manager);
    }
}
