// Stand-in for the application's Warning Issuance Editor.
package hec2.fia.warningissuance.ui.action;

import hec2.fia.warningissuance.model.WarningIssuanceManager;
import hec2.fia.ui.action.EditorAction;

/**
 * Editor action stub with a fixed title.
 */
public class EditWarningIssuanceAction extends EditorAction {
    public EditWarningIssuanceAction(WarningIssuanceManager manager) {
        super("Warning Issuance Editor", manager);
    }
}
