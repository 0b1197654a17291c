/*
 * Resolves the FIA alternative once, at construction, and on each click passes it and the same
 * click event to the FIA editor's own edit action.
 */
package hec2.fia.plugins.rts.actions;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the alternative editor on the FIA alternative itself.
 */
public class EditAlternativeAction extends AbstractAction
{
    Alternative mAlternative;

    public EditAlternativeAction(ModelAlternative modelAlt)
    {
        // Null when no plug-in server has been set or no alternative carries that name.
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        hec2.fia.alternative.ui.action.EditAlternativeAction action = new hec2.fia.alternative.ui.action.EditAlternativeAction( mAlternative );
        action.actionPerformed(e);
    }
}
