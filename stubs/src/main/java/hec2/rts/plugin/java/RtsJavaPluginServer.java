// Stand-in for the forecasting host's remote interface of a plug-in server.
package hec2.rts.plugin.java;

import com.rma.model.ComputeProgressListener;
import hec.heclib.util.HecTime;
import hec2.map.GraphicElement;
import hec2.model.DataLocation;
import hec2.plugin.ImportOptions;
import hec2.plugin.PluginException;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote interface only; each method declares RemoteException, and some add PluginException,
 * ModelLinkingException or OutputException. importData is overloaded: with no arguments, or with
 * ImportOptions.
 */
public interface RtsJavaPluginServer extends Remote {
    String getVersion() throws RemoteException;

    String getDirectory() throws RemoteException;

    boolean createProject(String name, String directory, int units, int gmtOffset) throws RemoteException, PluginException;

    boolean openProject(String name, String directory) throws RemoteException, PluginException;

    void closeProject() throws RemoteException;

    boolean saveProject() throws RemoteException;

    String getProjectName() throws RemoteException;

    List<ModelAlternative> getModelAlternatives(String conditionName) throws RemoteException;

    boolean displayApplication(ModelAlternative modelAlt) throws RemoteException;

    void editAlternative(ModelAlternative modelAlt) throws RemoteException;

    List<EditAction> getEditActions(ModelAlternative modelAlt) throws RemoteException;

    List<EditAction> getGlobalEditActions() throws RemoteException;

    List<EditAction> getModelAlternativeActions(ModelAlternative modelAlt) throws RemoteException;

    void editAction(String action, ModelAlternative modelAlt) throws RemoteException;

    List<OutputElement> getModelAlternativeReports(ModelAlternative modelAlt) throws RemoteException;

    boolean displayOutput(OutputElement element, List<ModelAlternative> list) throws RemoteException, OutputException;

    List<DataLocation> getDataLocations(ModelAlternative modelAlt, int direction) throws RemoteException;

    boolean setDataLocations(ModelAlternative modelAlt, List<DataLocation> locations) throws RemoteException, ModelLinkingException;

    boolean copyModelFiles(ModelAlternative modelAlt, String srcFolder, boolean toForecastFolder) throws RemoteException;

    boolean needToCompute(ModelAlternative modelAlt, HecTime time) throws RemoteException;

    boolean compute(ModelAlternative modelAlt, ComputeProgressListener listener) throws RemoteException;

    boolean cancelCompute() throws RemoteException;

    boolean closeForecast(String forecastFolder) throws RemoteException;

    List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) throws RemoteException;

    boolean displayEditor(GraphicElement element) throws RemoteException;

    void addMap(String mapPath) throws RemoteException;

    void removeMap(String mapPath) throws RemoteException;

    void importData() throws RemoteException;

    boolean importData(ImportOptions options) throws RemoteException, PluginException;
}
