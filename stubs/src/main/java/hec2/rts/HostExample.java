// A short host example: loads the plug-in as the forecasting host would, opens the project of a host project
// directory (argument 1; optional argument 2: the RMI port) through the plug-in's server, prints each model
// alternative with its edit actions and reports, and shows the application.
package hec2.rts;

import hec2.fia.plugins.rts.FiaPluginClient;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.io.File;
import java.util.List;

public class HostExample {
    public static void main(String[] args) throws Exception {
        FiaPluginClient client = new FiaPluginClient(args.length > 1 ? Integer.parseInt(args[1]) : 5150);
        RtsJavaPluginServer server = client.getJavaPluginServer();
        if (server == null) {
            System.err.println("The FIA server did not start.");
            System.exit(1);
        }
        server.openProject(null, new File(args[0]).getAbsolutePath());
        System.out.println("Project: " + server.getProjectName());
        List<ModelAlternative> alternatives = server.getModelAlternatives(null);
        for (ModelAlternative ma : alternatives) {
            System.out.println(ma.getName() + ": " + ma.getDescription() + " (" + ma.getFilename() + ")");
            for (EditAction action : server.getEditActions(ma)) {
                System.out.println("    edit   " + action.getName() + " [" + action.getCommand() + "]");
            }
            for (OutputElement report : server.getModelAlternativeReports(ma)) {
                System.out.println("    report " + report.getName() + " [" + report.getCommand() + "]" + (report.isEnabled() ? "" : " (disabled)"));
            }
        }
        if (!alternatives.isEmpty()) {
            server.displayApplication(alternatives.get(0));
        }
    }
}
