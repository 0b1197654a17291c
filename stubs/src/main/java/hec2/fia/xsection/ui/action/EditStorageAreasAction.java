// Stand-in for the application's Storage Area Editor.
package hec2.fia.xsection.ui.action;

import hec2.fia.xsection.model.XSectionManager;
import hec2.fia.ui.action.EditorAction;

public class EditStorageAreasAction extends EditorAction {
    public EditStorageAreasAction(XSectionManager manager) {
        super("Storage Area Editor", manager);
    }
}
