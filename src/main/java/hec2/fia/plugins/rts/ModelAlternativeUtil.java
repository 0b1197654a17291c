package hec2.fia.plugins.rts;

import com.rma.model.Project;

import hec2.fia.alternative.model.Alternative;
import hec2.plugin.java.AbstractSimpleJavaPluginServer;
import hec2.plugin.model.ModelAlternative;

/**
 * Finds the FIA alternative behind a host model alternative, in the project the plugin server
 * resolves for it (the base project, or the forecast copy when it has compute options).
 */
public class ModelAlternativeUtil
{
    private static AbstractSimpleJavaPluginServer s_pluginServer;

    public static void setPluginServer(AbstractSimpleJavaPluginServer pluginServer)
    {
        s_pluginServer = pluginServer;
    }

    /**
     * @return the alternative named like modelAlt, or null
     */
    public static Alternative getAlternative(ModelAlternative modelAlt)
    {
        Project project = s_pluginServer == null || modelAlt == null ? null : s_pluginServer.getCurrentProject(modelAlt);
        return project == null ? null : (Alternative) project.getManager(modelAlt.getName(), Alternative.class);
    }
}
