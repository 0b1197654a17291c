// Stand-in for the forecasting host's compute entry of a plug-in.
package hec2.rts.plugin.action;

public class ComputeModelAction extends EditActionImpl {
    public ComputeModelAction(String name, String pluginName, String command) {
        super(name, pluginName, command);
    }
}
