/*
 * Opens the computation points editor for one alternative by following a chain of files. The
 * alternative's inundation configuration names a watershed configuration, and that configuration
 * names the computation points file. Each missing link stops the action with a warning dialog that
 * names the alternative. The loaded ComputationPointManager is passed to the UI-level
 * EditComputationPointsAction along with the same event.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.computationpoints.model.ComputationPointManager;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.openide.util.Exceptions;

import rma.util.RMAIO;

public class EditComputationPointsAction extends AbstractAction 
{
    /**
     * Resolved once, in the constructor. It must be non-null when actionPerformed runs, because
     * its paths are read there without a check.
     */
    Alternative mAlternative;
    
    public EditComputationPointsAction(ModelAlternative modelAlt)
    {
        this.mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
        
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RmaFile inundationConfigurationPath = mAlternative.getInundationConfigurationPath();
        if( inundationConfigurationPath == null )
        {
            RMAIO.postWarning(null, "Unable to edit the Watershed Configuration because there is no\nInundation Configuration defined for alternative: "+mAlternative.getName());
            return;
        }
        RmaFile watershedConfigurationPath = null;
        try
        {
            // An IOException here does not stop the action on its own. watershedConfigurationPath
            // stays null, so the check below posts a second warning and returns.
            InundationConfiguration inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
            watershedConfigurationPath = inundationConfiguration.getWatershedConfigurationPath();
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
            RMAIO.postWarning(null, ex.getMessage());
        }
        if( watershedConfigurationPath == null )
        {
            RMAIO.postWarning(null,"There is no Watershed Configuration defined for alterantive: "+mAlternative.getName());
            return;
        }
        WatershedConfiguration mgr = new WatershedConfiguration();
        mgr.setFile(watershedConfigurationPath);
        // The configuration must be read from its file before getComputationPointsFile can report
        // the stored path.
        mgr.readData();
       

        
        
        RmaFile computationPointsFile = mgr.getComputationPointsFile();
        if( computationPointsFile == null )
        {
            RMAIO.postWarning(null,"There is no Computation Points defined for alterantive: "+mAlternative.getName());
            return;
        }
        ComputationPointManager ccpMgr = new ComputationPointManager();
        ccpMgr.setFile(computationPointsFile);
        // The points are read before the editor receives the manager, so it opens on the saved
        // data.
        ccpMgr.readData();
        // Fully qualified because it shares this class's simple name.
        hec2.fia.computationpoints.ui.action.EditComputationPointsAction action = new hec2.fia.computationpoints.ui.action.EditComputationPointsAction( ccpMgr );
        action.actionPerformed(e);
    }
}
