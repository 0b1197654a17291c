// Stand-in for the application's impact area set editor.
package hec2.fia.ui.action;

import hec2.fia.model.ImpactAreaSetManager;

public class EditImpactAreaSetAction extends EditorAction {
    public EditImpactAreaSetAction(ImpactAreaSetManager manager) {
        super("Impact Area Editor", manager);
    }

    public void setSelectedImpactAreaName(String name) {
        _selectedName = name;
    }
}
