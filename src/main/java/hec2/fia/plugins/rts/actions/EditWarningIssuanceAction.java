/*
 * Resolves the FIA alternative once, at construction; each click reads that alternative's warning
 * issuance file into a new manager and hands the manager and the click event to the editor's own
 * action.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.warningissuance.model.WarningIssuanceManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

/**
 * Opens the warning issuance editor for the alternative's warning issuance file. Without that file only a warning is shown.
 */
public class EditWarningIssuanceAction extends AbstractAction
{
    Alternative mAlternative;

    public EditWarningIssuanceAction(ModelAlternative modelAlt)
    {
        // Resolved once here, so every later click uses this same alternative object.
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RmaFile path = mAlternative.getWarningIssuancePath();
        if( path == null )
        {
            // The warning has no parent window, and the early return means no manager is built and
            // no editor opens.
            RMAIO.postWarning(null,"There is no warning issuance defined for alternative: "+mAlternative.getName());
            return;
        }
        WarningIssuanceManager mgr = new WarningIssuanceManager();
        // The file is set before readData so the read uses this alternative's file, and a new
        // manager on each click keeps no data from earlier clicks.
        mgr.setFile(path);
        mgr.readData();
        hec2.fia.warningissuance.ui.action.EditWarningIssuanceAction action = new hec2.fia.warningissuance.ui.action.EditWarningIssuanceAction( mgr );
        action.actionPerformed(e);
    }
}
