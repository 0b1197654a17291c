// Stand-in for the application's Computation Points Editor.
package hec2.fia.computationpoints.ui.action;

import hec2.fia.computationpoints.model.ComputationPointManager;
import hec2.fia.ui.action.EditorAction;

public class EditComputationPointsAction extends EditorAction {
    public EditComputationPointsAction(ComputationPointManager manager) {
        super("Computation Points Editor", manager);
    }
}
