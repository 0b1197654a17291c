/*
 * Opens the storage areas editor for one alternative. It follows the chain from the inundation
 * configuration to the watershed configuration to the cross sections file. Storage areas are named
 * inside the cross-section data rather than in a configuration file of their own, so the
 * XSectionManager must be read before their presence can be checked. Every missing link, including
 * an absent storage area file name, posts a warning that names the alternative and stops. The
 * editor receives the cross-section manager itself, not the storage area file name.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.xsection.model.XSectionManager;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.openide.util.Exceptions;

import rma.util.RMAIO;

public class EditStorageAreasAction extends AbstractAction 
{
    /**
     * Set once in the constructor from the model alternative. It must be non-null because
     * actionPerformed reads it without a check.
     */
    Alternative mAlternative;
    
    public EditStorageAreasAction(ModelAlternative modelAlt)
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
            // A load failure only warns. watershedConfigurationPath remains null, so the next
            // check warns again and returns.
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
        // The configuration is read from its file before its cross sections path is taken.
        mgr.readData();
       

        
        
        RmaFile crossSectionsFile = mgr.getCrossSectionsFile();
        if( crossSectionsFile == null )
        {
            RMAIO.postWarning(null,"There is no Cross Sections defined for alterantive: "+mAlternative.getName());
            return;
        }
        XSectionManager xsecMgr = new XSectionManager();
        xsecMgr.setFile(crossSectionsFile);
        // Reading this manager is what makes getStorageAreaFile return the stored name.
        xsecMgr.readData();
        
        String storageAreaFile = xsecMgr.getStorageAreaFile();
        // A null name and an empty name both count as no storage areas.
        if( storageAreaFile == null || storageAreaFile.isEmpty() )
        {
            RMAIO.postWarning(null,"There is no Storage Areas defined for alterantive: "+mAlternative.getName());
            return;
        }


        // Fully qualified because it shares this class's simple name.
        hec2.fia.xsection.ui.action.EditStorageAreasAction action = new hec2.fia.xsection.ui.action.EditStorageAreasAction( xsecMgr );
        action.actionPerformed(e);
    }
}
