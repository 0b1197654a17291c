/*
 * Resolves the FIA alternative once, at construction, through ModelAlternativeUtil; each click
 * reads that alternative's critical infrastructure file into a new manager and passes the manager
 * and the click event on to the editor's own action.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.criticalinfrastructure.model.CriticalInfrastructureManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

/**
 * Opens the critical infrastructure editor for the alternative's critical infrastructure file. Without that file only a warning is shown.
 */
public class EditCriticalInfrastructureAction extends AbstractAction
{
    Alternative mAlternative;

    public EditCriticalInfrastructureAction(ModelAlternative modelAlt)
    {
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RmaFile path = mAlternative.getCriticalInfrastructurePath();
        if( path == null )
        {
            // The warning has no parent window, and returning here means no manager is made and no
            // editor opens.
            RMAIO.postWarning(null,"There is no critical infrastructure defined for alternative: "+mAlternative.getName());
            return;
        }
        CriticalInfrastructureManager mgr = new CriticalInfrastructureManager();
        // The file is set before readData so the manager reads this alternative's file, and a new
        // manager on each click carries nothing over from earlier clicks.
        mgr.setFile(path);
        mgr.readData();
        hec2.fia.criticalinfrastructure.ui.action.EditCriticalInfrastructureAction action = new hec2.fia.criticalinfrastructure.ui.action.EditCriticalInfrastructureAction( mgr );
        action.actionPerformed(e);
    }
}
