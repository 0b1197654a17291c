// Stand-in for the application's Impact Response Editor.
package hec2.fia.impactresponse.ui.action;

import hec2.fia.impactresponse.model.ImpactResponseManager;
import hec2.fia.ui.action.EditorAction;

public class EditImpactResponseAction extends EditorAction {
    public EditImpactResponseAction(ImpactResponseManager manager) {
        super("Impact Response Editor", manager);
    }
}
