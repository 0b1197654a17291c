// Stand-in for the application's structure form.
package hec2.fia.client.action;

import hec2.fia.model.StructureManager;
import hec2.fia.ui.action.EditorAction;

public class EditStructureFormAction extends EditorAction {
    public EditStructureFormAction(StructureManager manager) {
        this(manager, null);
    }

    public EditStructureFormAction(StructureManager manager, String selectedName) {
        super("Structure Form", manager);
        _selectedName = selectedName;
    }
}
