// Stand-in for the forecasting host's import action: after an import it re-reads the plug-in's model alternatives for its tree node.
package hec2.rts.plugin.actions;

import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.AbstractRtsJavaClientPlugin;
import java.rmi.RemoteException;
import java.util.List;

public class PluginImportAction {
    public static void updateNodeAfterImport(AbstractRtsJavaClientPlugin plugin) throws RemoteException {
        List<ModelAlternative> alternatives = plugin.getJavaPluginServer().getModelAlternatives(null);
        System.out.println(plugin.getName() + " node updated: " + alternatives.size() + " model alternatives");
    }
}
