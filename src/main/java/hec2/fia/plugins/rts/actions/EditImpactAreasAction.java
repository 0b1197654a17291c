/*
 * Opens the impact area set editor for an alternative and preselects one impact area by name.
 * Unlike the sibling actions, it reads no configuration chain. Instead it asks the source project
 * for the manager registered under the absolute path of the alternative's impact area set file.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.model.ImpactAreaSetManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.ui.action.EditImpactAreaSetAction;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditImpactAreasAction extends AbstractAction
{
    Alternative mAlternative;
    String mImpactAreaName = null;
    Project mSourceProject = null;

    /**
     * Any of the three arguments is stored as given. A null impactAreaName is passed on to the
     * editor unchanged.
     */
    public EditImpactAreasAction(ModelAlternative modelAlt, Project sourceProject, String impactAreaName)
    {
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
        mSourceProject = sourceProject;
        mImpactAreaName = impactAreaName;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // No checks here: the alternative must have an impact area set path and sourceProject must
        // be non-null, or this throws NullPointerException.
        RmaFile impactAreaSetPath = mAlternative.getImpactAreaSetPath();        
        ImpactAreaSetManager iam = (ImpactAreaSetManager) mSourceProject.getManagerByPath(impactAreaSetPath.getAbsolutePath(), ImpactAreaSetManager.class);
        EditImpactAreaSetAction action = new EditImpactAreaSetAction(iam);
        // The name must be set before actionPerformed so the editor opens with that area selected.
        action.setSelectedImpactAreaName(mImpactAreaName);
        action.actionPerformed(e);
    }
}
