// Stand-in for the application's Critical Infrastructure Editor.
package hec2.fia.criticalinfrastructure.ui.action;

import hec2.fia.criticalinfrastructure.model.CriticalInfrastructureManager;
import hec2.fia.ui.action.EditorAction;

public class EditCriticalInfrastructureAction extends EditorAction {
    public EditCriticalInfrastructureAction(CriticalInfrastructureManager manager) {
        super("Critical Infrastructure Editor", manager);
    }
}
