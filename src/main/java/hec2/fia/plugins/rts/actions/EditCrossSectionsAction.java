/*
 * Opens the cross-section editor for one alternative. It follows the alternative's inundation
 * configuration to its watershed configuration, and from there to the cross sections file. Each
 * missing link posts a warning that names the alternative and stops. The read XSectionManager is
 * handed to EditXSectionAction along with the original event.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.xsection.model.XSectionManager;
import hec2.fia.xsection.ui.action.EditXSectionAction;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.openide.util.Exceptions;

import rma.util.RMAIO;

public class EditCrossSectionsAction extends AbstractAction {

    /**
     * Looked up from the model alternative at construction. It must be non-null, since
     * actionPerformed dereferences it directly.
     */
    Alternative mAlternative;

    public EditCrossSectionsAction(ModelAlternative modelAlt) {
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
            // If loading fails, the warning is shown and watershedConfigurationPath stays null.
            // The null check that follows then posts a second warning and returns.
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
        // readData fills the configuration from its file, and only after that can
        // getCrossSectionsFile return the stored path.
        mgr.readData();
       

        
        
        RmaFile crossSectionsFile = mgr.getCrossSectionsFile();
        if( crossSectionsFile == null )
        {
            RMAIO.postWarning(null,"There is no Cross Sections defined for alterantive: "+mAlternative.getName());
            return;
        }
        XSectionManager xsecMgr = new XSectionManager();
        xsecMgr.setFile(crossSectionsFile);
        // The cross sections are loaded before the editor is created, so it shows the saved data.
        xsecMgr.readData();

        EditXSectionAction action = new EditXSectionAction( xsecMgr );
        action.actionPerformed(e);
    }
}
