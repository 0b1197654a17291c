/*
 * Opens the watershed configuration of one FIA alternative by following two links. The alternative
 * gives the inundation configuration file, and the loaded inundation configuration gives the
 * watershed configuration file. That file is read into a WatershedConfiguration, which is handed
 * to the editor action of the watershed configuration package. The alternative is looked up once,
 * in the constructor, and reused each time the action runs.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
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

/**
 * Opens the watershed configuration editor for one alternative. The file is found through the
 * inundation configuration. Each missing link ends with a warning and no editor.
 */
public class EditWatershedConfigurationAction extends AbstractAction
{
    /**
     * Found by the model alternative's name in the project that the plugin server resolves for it.
     */
    Alternative mAlternative;

    public EditWatershedConfigurationAction(ModelAlternative modelAlt)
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
        // Stays null when loading fails, so a load error shows its own warning and then falls
        // through to the "no Watershed Configuration" warning below.
        RmaFile watershedConfigurationPath = null;
        try
        {
            InundationConfiguration inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
            watershedConfigurationPath = inundationConfiguration.getWatershedConfigurationPath();
        }
        catch (IOException ex)
        {
            // The stack trace is logged and the user sees the message; control then reaches the
            // null check.
            Exceptions.printStackTrace(ex);
            RMAIO.postWarning(null, ex.getMessage());
        }
        if( watershedConfigurationPath == null )
        {
            RMAIO.postWarning(null,"There is no Watershed Configuration defined for alternative: "+mAlternative.getName());
            return;
        }
        // readData follows setFile so that it reads the file just set.
        WatershedConfiguration mgr = new WatershedConfiguration();
        mgr.setFile(watershedConfigurationPath);
        mgr.readData();
        // Fully qualified because the delegate shares this class's simple name.
        hec2.fia.watershedconfiguration.ui.action.EditWatershedConfigurationAction action = new hec2.fia.watershedconfiguration.ui.action.EditWatershedConfigurationAction( mgr );
        action.actionPerformed(e);
    }
}
