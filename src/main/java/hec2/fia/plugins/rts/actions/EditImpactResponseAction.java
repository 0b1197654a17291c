/*
 * Resolves the FIA alternative once, at construction; each click reads that alternative's impact
 * response file into a new manager and hands the manager and the click event to the editor's own
 * action.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.impactresponse.model.ImpactResponseManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

/**
 * Opens the impact response editor for the alternative's impact response file. Without that file only a warning is shown.
 */
public class EditImpactResponseAction extends AbstractAction
{
    Alternative mAlternative;

    public EditImpactResponseAction(ModelAlternative modelAlt)
    {
        // Found once here, so every later click works on this same alternative object.
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RmaFile path = mAlternative.getImpactResponsePath();
        if( path == null )
        {
            // The warning has no parent window, and the early return leaves no manager made and no
            // editor open.
            RMAIO.postWarning(null,"There is no impact response defined for alternative: "+mAlternative.getName());
            return;
        }
        ImpactResponseManager mgr = new ImpactResponseManager();
        // setFile comes before readData so the read uses this alternative's file, and a fresh
        // manager on each click keeps nothing from earlier clicks.
        mgr.setFile(path);
        mgr.readData();
        hec2.fia.impactresponse.ui.action.EditImpactResponseAction action = new hec2.fia.impactresponse.ui.action.EditImpactResponseAction( mgr );
        action.actionPerformed(e);
    }
}
