// Stand-in for the application's Cross Section Editor.
package hec2.fia.xsection.ui.action;

import hec2.fia.xsection.model.XSectionManager;
import hec2.fia.ui.action.EditorAction;

public class EditXSectionAction extends EditorAction {
    public EditXSectionAction(XSectionManager manager) {
        super("Cross Section Editor", manager);
    }
}
