/*
 * Opens the structure inventory form for one alternative. The alternative's structure inventory
 * file is read into a new StructureManager and passed to EditStructureFormAction along with the
 * same event. When the alternative has no inventory path, a warning is shown instead.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.client.action.EditStructureFormAction;
import hec2.fia.model.StructureManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.util.RMAIO;

public class EditStructureInventoryAction extends AbstractAction
{
    Alternative mAlternative;

    public EditStructureInventoryAction(ModelAlternative modelAlt)
    {
        // Resolved once at construction. It must be non-null when actionPerformed runs.
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
        
        
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RmaFile structureInventoryPath = mAlternative.getStructureInventoryPath();        
        if( structureInventoryPath == null )
        {
            RMAIO.postWarning(null,"There is no structure inventory defined for alternative: "+mAlternative.getName());
            return;
        }
        StructureManager sm = new StructureManager();
        sm.setFile( structureInventoryPath );
        // The inventory is read from disk before the form gets the manager, so it opens on the
        // saved structures.
        sm.readData();
        Action action = new EditStructureFormAction(sm);
        action.actionPerformed(e);
    }
}
