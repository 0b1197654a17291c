// Stand-in for the application's Alternative Editor.
package hec2.fia.alternative.ui.action;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.EditorAction;

public class EditAlternativeAction extends EditorAction {
    public EditAlternativeAction(Alternative manager) {
        super("Alternative Editor", manager);
    }
}
