/*
 * Runs the FIA application without a visible frame inside an RMI plugin server, so a host program
 * can drive it through model alternatives. A base project is opened or created under the host
 * directory's fia folder. copyModelFiles clones that folder into a run directory, where
 * getCurrentProject and compute load a separate forecast project. compute reads the alternative's
 * _model_linking.properties file, which setDataLocations writes and getDataLocations reads, to
 * point inundation inputs at linked grids, DSS records and F parts before the simulation runs. The
 * two projects, the running simulation and the edit-action map are shared state across calls, and
 * getEditActions must run before editAction for an alternative.
 */
package hec2.fia.plugins.rts.server;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.io.CopyDirProgressCallback;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.ComputeProgressListener;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import hec.geotools.datastore.datastorerepository.DataStoreRepository;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;
import hec.map.selection.GraphicElementSelectionEventSupport;
import hec.map.selection.GraphicElementSelector;
import hec.model.RunTimeWindow;

import hec2.fia.FIA;
import hec2.fia.alternative.model.Alternative;
import hec2.fia.client.action.EditStructureFormAction;
import hec2.fia.factories.NewFiaProjectFactory;
import hec2.fia.inundationConfiguration.ccp.model.CCPInundationConfiguration;
import hec2.fia.inundationConfiguration.crossSections.model.CrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.grids.model.GridEvent;
import hec2.fia.inundationConfiguration.grids.model.GridsInundationConfiguration;
import hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsEvent;
import hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.holdout.model.HoldoutEvent;
import hec2.fia.inundationConfiguration.holdout.model.HoldoutInundationConfiguration;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids;
import hec2.fia.model.FiaProject;
import hec2.fia.model.ImpactArea2;
import hec2.fia.model.ImpactAreaSetManager;
import hec2.fia.model.StructureManager;
import hec2.fia.model.TerrainModelManager;
import hec2.fia.model.TimeWindow;
import hec2.fia.plugins.rts.FiaPluginI18n;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.plugins.rts.actions.EditAlternativeAction;
import hec2.fia.plugins.rts.actions.EditComputationPointsAction;
import hec2.fia.plugins.rts.actions.EditCriticalInfrastructureAction;
import hec2.fia.plugins.rts.actions.EditCrossSectionsAction;
import hec2.fia.plugins.rts.actions.EditImpactAreasAction;
import hec2.fia.plugins.rts.actions.EditImpactResponseAction;
import hec2.fia.plugins.rts.actions.EditStorageAreasAction;
import hec2.fia.plugins.rts.actions.EditStructureInventoryAction;
import hec2.fia.plugins.rts.actions.EditWarningIssuanceAction;
import hec2.fia.plugins.rts.actions.EditWatershedConfigurationAction;
import hec2.fia.plugins.rts.graphicelements.ImpactAreaGraphicElement;
import hec2.fia.plugins.rts.graphicelements.StructureElements;
import hec2.fia.plugins.rts.logger.ComputeLoggerHandler;
import hec2.fia.plugins.rts.server.actions.DisplayAlternativeReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayCriticalInfrastructureReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayEcamReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayFloodDamageReductionAggregatedReport;
import hec2.fia.plugins.rts.server.actions.DisplayFloodDamageReductionProjectReport;
import hec2.fia.plugins.rts.server.actions.DisplayImpactResponseByRuleAction;
import hec2.fia.plugins.rts.server.actions.DisplayIndividualStrucutreDamageAction;
import hec2.fia.plugins.rts.server.actions.DisplayLifeSimReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayReportAction;
import hec2.fia.plugins.rts.server.actions.ImportAlternativeAction;
import hec2.fia.simulation.model.AlternativeRecord;
import hec2.fia.simulation.model.Simulation;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.xsection.model.XSectionManager;
import hec2.map.GraphicElement;
import hec2.model.DataLocation;
import hec2.model.FileDataLocation;
import hec2.plugin.ImportOptions;
import hec2.plugin.PluginException;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.event.selection.RmiGraphicElementSelection;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.plugin.java.AbstractSimpleJavaPluginServer;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.action.ComputeModelAction;
import hec2.rts.plugin.action.EditActionImpl;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.geotools.data.DataStore;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureWriter;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.Transaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStoreFactory;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.FeatureTypes;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.openide.util.Exceptions;

import rma.swing.WindowUtilities;
import rma.util.IntArray;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Main client entry point for the FIA plugin server.
 * @hidden 
 */
public class FiaPluginServer extends AbstractSimpleJavaPluginServer
        implements RtsJavaPluginServer, RmiGraphicElementSelection, RmiGraphicElementSelectionNotifier {

    private static final Logger LOGGER = Logger.getLogger(FiaPluginServer.class.getName());
    private static final String VERSION = "3.0";
    /**
     * NAME is both the RMI binding name and the program name stamped on every ModelAlternative and
     * graphic element this server returns.
     */
    private static final String NAME = "FIA";

    /**
     * Report commands for use with the OutputElement.
     */
    public static final String ALTERNATIVE_REPORT = "AlternativeReport";

    private static final String PROJECT_BENEFITS_REPORT = "ProjectBenefitsReport";
    public static final String COMPARISON_REPORT = "ComparisonReport";
    /**
     * AGGREGATED_DAMAGE through LIFE_SIM are the eight commands that getModelAlternativeReports
     * hands out, and displayOutput has a report action for each of them.
     */
    private static final String AGGREGATED_DAMAGE = "AggregatedDamage";
    private static final String CRITICAL_INFRASTRUCTURE = "CriticalInfrastructure";
    private static final String ECAM_DAMAGE = "ECAM";
    private static final String IMPACT_RESPONSE_BY_RULE = "IMPACT_RESPONSE_BY_RULE";
    private static final String INUNDATION_DAMAGE = "InundationDamage";
    private static final String FLOOD_REDUCTION_PROJECT = "FLOOD_REDUCTION_PROJECT";
    private static final String FLOOD_REDUCTION_AGGREGATED = "FLOOD_REDUCTION_AGGREGATED";
    private static final String LIFE_SIM = "LifeSim";

    /**
     * These public report names have no case in displayOutput, so an OutputElement carrying one of
     * them makes displayOutput throw OutputException.
     */
    public static final String EAD_REPORT = "EADReport";
    public static final String AEP_REPORT = "AEP Report";
    public static final String LOSS_OF_LIFE_REPORT = "LossOfLifeReport";
    public static final String WATER_SURFACE_ELEVATION = "WaterSurfaceElevReport";
    private static final String INDIVIDUAL_STRUCTURE_DAMAGE_REPORT = "IndividualStructureDamageReport";
    /**
     * Starts false and is set only by openProject. It decides whether the Individual Structure
     * Damage Report entry is enabled.
     */
    private boolean _firstStructureRetrieve;
    private Lock _structureLock;
    private final CountDownLatch _fiaStartedLatch = new CountDownLatch(1);

    /**
     * Class constructor
     * @param port the rmi server port number
     * @throws RemoteException
     */
    public FiaPluginServer(int port) throws RemoteException {
        // The FIA application is started, and its selection listener registered, before the server
        // is bound under NAME on the given port. After that, this instance is handed to
        // ModelAlternativeUtil.
        startApp();
        bindApp(port, NAME);
        _structureLock = new ReentrantLock();
        ModelAlternativeUtil.setPluginServer(this);
    }
    /**
     * Class constructor
     * @param port the rmi server port number
     * @throws RemoteException
     */
    public FiaPluginServer(Integer port) throws RemoteException {
        // Same start-up order as the int constructor, for a boxed port.
        startApp();
        bindApp(port, NAME);
        _structureLock = new ReentrantLock();
        ModelAlternativeUtil.setPluginServer(this);
    }

    @Override
    public void closeProject() {
        // The browser frame closes whatever project it shows, and the global current project is
        // cleared before the held projects are closed. The base reference is kept, so
        // getCurrentProject can reload it later. The forecast reference is dropped and rebuilt on
        // the next forecast request.
        Browser.getBrowserFrame().closeProjectAction(Browser.getBrowserFrame().getCurrentProject());
        Project.setCurrentProject(null);
        if (mBaseProject != null) {
            mBaseProject.close();
        }
        if (mForecastProject != null) {
            mForecastProject.close();
            mForecastProject = null;
        }
    }
    /**
     * mBaseProject is the project opened or created from the host directory, and mForecastProject
     * is the copy loaded from a run directory. At most one forecast project is held at a time:
     * getCurrentProject and copyModelFiles close the old one before replacing it.
     */
    FiaProject mBaseProject = null;
    FiaProject mForecastProject = null;
    /**
     * Maps a host project directory to its FIA subfolder. For example, "/data/study" becomes
     * "/data/study/fia" where the separator is '/'. The pattern has no quotes or other braces, so
     * the argument is inserted as given.
     */
    MessageFormat CWMS_PROJECT_TO_FIA_PROJECT = new MessageFormat("{0}" + File.separator + "fia");

    /**
     * Ensures the project associated with the specified alternative is the
     * current project.
     *
     * @param modelAlt
     * @return the project associated with modelAlt
     */
    @Override
    public Project getCurrentProject(ModelAlternative modelAlt) {
        if (modelAlt == null) {
            return null;
        }
        // Without compute options the request is for the base project. The base project is
        // reloaded if it was closed and becomes the global current project, unless the current
        // project already has the same project file.
        if (modelAlt.getComputeOptions() == null) {
            if (mBaseProject != null) {
                if (mBaseProject.isClosed()) {
                    mBaseProject.loadProjectFile();
                }
            }
            // This comparison dereferences mBaseProject, so a base project must have been opened
            // or created before an alternative without compute options is passed in.
            if (Project.getCurrentProject() == null
                    || !mBaseProject.getProjectFile().equals(Project.getCurrentProject().getProjectFile())) {
                Project.setCurrentProject(mBaseProject);
            }
            return mBaseProject;
        }

        // With compute options, the forecast project must exist at <run directory>/fia/<base
        // project file name>. For example, with run directory /runs/f1 and base file P it is
        // /runs/f1/fia/P. If that file is missing, null is returned and no project state changes.
        String runDirectory = modelAlt.getComputeOptions().getRunDirectory() + "/fia";
        String projectName = mBaseProject.getProjectFile().getName();
        String simProject = runDirectory + "/" + projectName;
        RmaFile simProjectFile = new RmaFile(simProject);
        if (simProjectFile.exists() == false) {
            return null;
        }
        // A held forecast project at the same absolute path is reused and only reloaded if it was
        // closed. Any other held forecast project is closed and replaced by a freshly loaded one,
        // so switching between run directories costs a full load each time.
        if (mForecastProject != null
                && mForecastProject.getProjectFile().getAbsolutePath().equals(simProjectFile.getAbsolutePath()) == true) {
            if (mForecastProject.isClosed()) {
                mForecastProject.loadProjectFile();
            }
        }
        else {
            if (mForecastProject != null) {
                mForecastProject.close();
            }
            mForecastProject = new FiaProject(null, simProjectFile);
            mForecastProject.loadProjectFile();
        }
        // As with the base project, the global current project is switched only when it points at
        // a different file, so repeated calls for the same run leave it alone.
        if (Project.getCurrentProject() == null
                || !mForecastProject.getProjectFile().equals(Project.getCurrentProject().getProjectFile())) {
            Project.setCurrentProject(mForecastProject);
        }
        return mForecastProject;
}

    @Override
    public boolean createProject(String name, String cwmsProjectDirectory,
            int units, int gmtOffset) throws RemoteException, PluginException {
        // The new project goes into the host directory's fia subfolder. The factory's result
        // becomes the base project, and success means only that the result is non-null.
        RmaFile projectDirectoryFile
                = FileManagerImpl.getFileManager().getFile(CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{cwmsProjectDirectory}));
        mBaseProject = (FiaProject) new NewFiaProjectFactory()
                .createProject(name, "Project Created by the FiaPluginServer",
                        units, null, projectDirectoryFile);
        return mBaseProject != null;
    }

    @Override
    public boolean openProject(String name, String cwmsProjectDirectory)
            throws RemoteException, PluginException {
        Logger.getLogger(this.getClass().getName()).
                log(Level.INFO, "FIA-PluginServer.openProject Name:{0} Directory:{1}", new Object[]{name, cwmsProjectDirectory});

        // Only files with the project extension are accepted, and directories are not. With
        // several matches the first entry returned by the file manager wins. No match raises a
        // PluginException whose localized message names the searched folder.
        String projectFilePath = CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{cwmsProjectDirectory});
        // Set on every open attempt, before the folder is searched, so the structure damage report
        // entry is enabled from this point on. Nothing in this class resets it.
        _firstStructureRetrieve = true;
        String projectDirectoryFile = null;
        WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
        filter.setAcceptDirectories(false);
        List<String> fileList = FileManagerImpl.getFileManager().list(projectFilePath, filter, false);
        if (!fileList.isEmpty()) {
            projectDirectoryFile = fileList.get(0);
        }

        if (projectDirectoryFile == null) {

            ResourceBundle bundle = ResourceBundle.getBundle("hec2/fia/plugins/rts/FiaPluginMessages");
            String message = bundle.getString("Plugin.FIA.Server.OpenProject.NoProject.label");
            message = MessageFormat.format(message, projectFilePath);
            throw new PluginException(message);
        }
        // The factory opens the file into the global current project, which is then adopted as the
        // base project. false is returned only when that current project is null.
        new NewFiaProjectFactory().openProject(FileManagerImpl.getFileManager().getFile(projectDirectoryFile));
        mBaseProject = (FiaProject) Project.getCurrentProject();

        return mBaseProject != null;
    }// end of openProject

    /**
     * Utility method used to start the FIA application.
     */
    public final void startApp() {
        // Frame display and JVM exit are switched off on the browser before FIA.main runs with no
        // arguments. The file menu of the resulting frame is then trimmed.
        System.setProperty("Codebase.MonitorFile", "true");
        String[] args = new String[0];
        Browser.setNoFrameDisplayed(true);
        Browser.setCanExitJVM(false);
        FIA.main(args);
        JMenuBar mbar = Browser.getBrowserFrame().getJMenuBar();
        JMenu fileMenu = mbar.getMenu(0);

        // When a reopen submenu exists, the component directly before it is removed by index, then
        // the submenu itself by reference. Removing the earlier neighbour shifts the submenu, but
        // the removal by reference still finds it.
        JMenu reopenMenu = Browser.getBrowserFrame().getReopenMenu();
        if (reopenMenu != null) {

            for (int i = fileMenu.getMenuComponentCount() - 1; i >= 0; i--) {
                Component comp = fileMenu.getMenuComponent(i);
                if (comp == reopenMenu) {
                    fileMenu.remove(i - 1);
                    break;
                }
            }
            fileMenu.remove(reopenMenu);
        }

        // Open, new and close project items backed by BrowserActions are removed by action name.
        // Scanning from the end keeps the indexes of components not yet visited valid after each
        // removal.
        for (int i = fileMenu.getMenuComponentCount() - 1; i >= 0; i--) {
            Component comp = fileMenu.getMenuComponent(i);
            if (comp instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem) comp;
                Action action = menuItem.getAction();
                if (action instanceof BrowserAction) {
                    BrowserAction ba = (BrowserAction) action;
                    if ("openProjectAction".equals(ba.getName())
                            || "newProjectAction".equals(ba.getName())
                            || "closeProjectAction".equals(ba.getName())) {

                        fileMenu.remove(menuItem);
                    }
                }
            }
        }
        // Map selections made in the FIA application reach _geSupport, which holds the listeners
        // registered through addListener.
        GraphicElementSelector.getInstance().addListener(_geSupport);
        System.out.println("startResSim:checking for App callback availability....");
        startClientCheckIn();
        System.out.println("startResSim:done checking for App callback availability....");

    }

    /**
     * Two levels above the current project's file. For a project file at /data/study/fia/P this is
     * /data/study. It requires a current project.
     */
    private File getCwmsProjectDirectory() {
        return Project.getCurrentProject().getProjectFile().getParentFile().getParentFile();
    }

    /**
     * Expresses a linked absolute path relative to the current project's folder. With the folder
     * /data/study/fia, the path /data/study/fia/grids/d.tif becomes grids/d.tif, and
     * /data/study/other/x becomes ../other/x.
     */
    private String makeAbsoluteLinkedPathRelative(String filePathFromLinking) {
        File f = new File(filePathFromLinking);
        Path projectPath = Project.getCurrentProject().getProjectFile().getParentFile().toPath();
        Path relativePath = projectPath.relativize(f.toPath());
        return relativePath.toString();
    }

    /**
     * Reconstruct the absolute file path from the model linking and the CWMS forecast path.
     * @param resolvePath path to use as the base to resolve the model linking path
     * @param relativePathFromLinking the model linking path relative to the resolve path
     * @return an absolute file path with FPART insert fields still in place
     */
    public static String makeLinkedRelativePathAbsolute(Path resolvePath, String relativePathFromLinking) {
        // Resolving an absolute path returns it unchanged, so stored absolute links pass through.
        // A relative path is joined to resolvePath and canonicalized, which collapses . and ..
        // segments: /runs/f1 with ras/../ras/%FPART%/d.tif gives /runs/f1/ras/%FPART%/d.tif. If
        // canonicalization fails, the stack trace is printed and the input string comes back
        // unresolved.
        final Path inputFilePath = Paths.get(relativePathFromLinking);
        try {
            return resolvePath.resolve(inputFilePath).toFile().getCanonicalPath();
        }
        catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return relativePathFromLinking;
    }

    /**
     * Reconstruct the absolute file path from the model linking and the CWMS forecast path.
     * Replaces %FPART% with the event name, with characters invalid in file names replaced by '_'.
     * @param filePathFromLinking path and file name
     * @param resolvePath CWMS simulation path to resolve relative path from linking file. 
     * @param fPart the CWMS event name
     * @return an absolute file path
     */
    public static String resolveLinkedFilePath(String filePathFromLinking, Path resolvePath,  String fPart) {

        // The path is made absolute before the placeholder is replaced, so the event name takes no
        // part in resolution. For example, fPart "Run:1" becomes "Run_1", and
        // /runs/f1/ras/%FPART%/d.tif becomes /runs/f1/ras/Run_1/d.tif.
        String absolutePathFromLinking = makeLinkedRelativePathAbsolute(resolvePath, filePathFromLinking);

        return absolutePathFromLinking.replace("%FPART%",
                userNameToFileName(fPart, '_'));
    }

    /**
     * Get the file property of the linked model and resolve it to an absolute file name.
     * This call verifies that the file exists.
     * @param propertyName the name of the property that contains file linking information
     * @param properties all the preference linking properties
     * @param runDirectoryPath the path to the CWMS modelalternative forecast simulation directory
     * @param fPart the CWMS event name
     * @return the file name
     * @throws IOException if the property is undefined or the file does not exist.
     */
    private String getLinkedFileProperty(String propertyName, Properties properties, Path runDirectoryPath, String fPart) throws IOException {
        // Linking values are comma-separated as previous model index, linked model, downstream
        // name, path, parameter, the layout setDataLocations writes for file links. The path
        // therefore sits in field 3, and a value with fewer than four fields yields an empty path.
        // Both an undefined key and a missing file raise ModelLinkingComputeException.
        String property = properties.getProperty(propertyName);

        if (property == null) {
            throw new ModelLinkingComputeException("File is undefined. Please check the model linking for FIA.");
        }
        String[] split = property.split(",");
        String filename = split.length > 3 ? split[3] : "";
        filename = resolveLinkedFilePath(filename, runDirectoryPath, fPart);
        // The existence check stops compute before the simulation runs when the linked model
        // produced no file at the resolved path.
        if (new File(filename).exists() == false) {
            throw new ModelLinkingComputeException("File does not exist: " + filename + ". Check to make sure that the linked model ran succussfully");
        }
        return filename;
    }
    /**
     * Non-null only while compute is inside simulation.compute(). cancelCompute reads it to reach
     * the running simulation.
     */
    Simulation mCurrentSimulation = null;

    @Override
    public boolean compute(final ModelAlternative ma, ComputeProgressListener cl) throws RemoteException {
        // The forecast copy made by copyModelFiles is loaded fresh from <run directory>/fia,
        // independently of mForecastProject. If no project file is found there, false is returned
        // without any message to the listener.
        String forecastDirectory = ma.getComputeOptions().getRunDirectory();
        String fiaForecastDirectory = forecastDirectory + File.separator + "fia" + File.separator;
        // The run directory itself, not its fia folder, is the base for resolving linked grid
        // paths. setDataLocations relativizes against the same base.
        Path forecastDirectoryPath = Paths.get(forecastDirectory);
        Path runDirectoryPath = Paths.get(fiaForecastDirectory);
        WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
        filter.setAcceptDirectories(false);
        List<String> list = FileManagerImpl.getFileManager().list(fiaForecastDirectory, filter, false);
        if (list.isEmpty()) {
            return false;
        }
        final FiaProject project = new FiaProject(null, FileManagerImpl.getFileManager().getFile(list.get(0)));
        project.loadProjectFile();

        RunTimeWindow runTimeWindow = ma.getComputeOptions().getRunTimeWindow();
        // Time windows are keyed by the run window's start date string. The first compute for a
        // start date writes a new window file under "time windows" and registers it. Later
        // computes with the same start reuse that window unchanged, even when end or lookback
        // differ.
        final String twName = runTimeWindow.getStartDateString();
        TimeWindow tw = (TimeWindow) project.getManager(twName, TimeWindow.class);
        if (tw == null) {
            tw = new TimeWindow();
            tw.setName(twName);
            tw.setStartTime(runTimeWindow.getStartTime());
            tw.setEndTIme(runTimeWindow.getEndTime());
            tw.setLookbackTime(runTimeWindow.getLookbackTime());
            String filePath = fiaForecastDirectory + File.separator + "time windows" + File.separator + RMAIO.userNameToFileName(tw.getName()) + "." + TimeWindow.EXTENSION;
            RmaFile file = FileManagerImpl.getFileManager().getFile(filePath);
            tw.setFile(file);
            tw.saveData();
            project.addManager(tw);
        }
        // The FIA alternative is found from the host alternative. Without one, a warning goes to
        // the listener and nothing is computed.
        final Alternative fiaAlternative = ModelAlternativeUtil.getAlternative(ma);

        if (fiaAlternative == null) {
            cl.addWarningMessage("No FIA Alternative found for CWMS Model Alternative: " + ma.getName());
            return false;
        }
        // The simulation is found or created the same way, keyed by the host simulation name and
        // saved under the "simulation" folder.
        Simulation simulation = (Simulation) project.getManager(ma.getComputeOptions().getSimulationName(), Simulation.class);
        if (simulation == null) {
            simulation = new Simulation();
            simulation.setName(ma.getComputeOptions().getSimulationName());
            String filePath = fiaForecastDirectory + File.separator + "simulation" + File.separator + RMAIO.userNameToFileName(simulation.getName()) + "." + Simulation.EXTENSION;
            RmaFile file = FileManagerImpl.getFileManager().getFile(filePath);
            simulation.setFile(file);
            simulation.saveData();
            project.addManager(simulation);
        }

        // Both model locations start at 0 and both time steps start empty. A missing linking file
        // or configuration path leaves them so, and a location of 0 later yields an empty F part.
        int inputModelLocation = 0;
        int resSimInputModelLocation = 0;
        String resSimTimeStep = "";
        String rasTimeStep = "";
        Properties properties = new Properties();
        RmaFile inundationConfigurationPath = fiaAlternative.getInundationConfigurationPath();
        if (inundationConfigurationPath != null) {
            // The linking file sits beside the inundation configuration and is named after it. For
            // a configuration /x/flood.cfg it is /x/flood_model_linking.properties.
            String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
            mlPropertiesPath = mlPropertiesPath + "/" + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName()) + "_model_linking.properties";
            File f = new File(mlPropertiesPath);
            if (f.exists()) {
                // A file that cannot be read is logged, and the compute continues with whatever
                // properties were loaded.
                try (FileReader fr = new FileReader(f)) {
                    properties.load(fr);
                } catch (IOException ex) {
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Unable to load model linking properties - {0}", f.getAbsolutePath());
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getMessage());
                }
            }
            // Properties iterates in hash order, not file order. inputModelLocation comes from
            // whichever entry that is not a holdout key the hash order reaches first, and the
            // scan goes on so the holdout entry is read wherever it comes.
            Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
            for (Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator();
                    iterator.hasNext();) {
                Map.Entry<Object, Object> next = iterator.next();
                Object key = next.getKey();
                String property = next.getValue().toString();
                String[] split = property.split(",");
                // For the holdout entry, field 0 gives the holdout model location, and the E part
                // of the DSS path in field 3 becomes the time step later given to the holdout
                // event.
                if ("Res-Sim Holdout Time Series-Stage".equals(key)) {
                    resSimInputModelLocation = RMAIO.parseInt(split[0], 0);
                    String dssPath = split[3];
                    if (dssPath == null) {
                        cl.addErrorMessage("Undefined Res-Sim Holdout DSS Path.\nPlease check the model linking");
                        return false;
                    }
                    resSimTimeStep = new DSSPathname(dssPath).getEPart();
                } else if ("".equals(key)) {
                    resSimInputModelLocation = RMAIO.parseInt(split[0], 0);
                    String dssPath = split[3];
                    if (dssPath == null) {
                        cl.addErrorMessage("Undefined Res-Sim Holdout DSS Path.\nPlease check the model linking");
                        return false;
                    }
                    resSimTimeStep = new DSSPathname(dssPath).getEPart();
                } else {
                    // Every other entry can set the input model location, but only while it is
                    // still 0. A field that parses to 0, or falls back to 0, leaves it open for a
                    // later entry.
                    if (split.length > 0 && inputModelLocation == 0) {
                        inputModelLocation = RMAIO.parseInt(split[0], 0);
                    }
                }
            }
        }

        ComputeOptions computeOptions = (ComputeOptions) ma.getComputeOptions();
        String outputFPart = computeOptions.getFpart();
        // Each F part prefix is a model location times the name multiplier in characters long. For
        // example, F part "ABCDEFGHIJKL", multiplier 4 and inputModelLocation 2 give inputFPart
        // "ABCDEFGH", and location 0 gives "". The product must not exceed the F part's length, or
        // substring throws.
        String resSimHoldoutFPart = outputFPart.substring(0, resSimInputModelLocation * computeOptions.getNameMultiplier());
        String inputFPart = outputFPart.substring(0, inputModelLocation * computeOptions.getNameMultiplier());

        // The record names the single alternative and time window to run, the run's DSS file and
        // the event. The event is inputFPart, and the same string names the inundation events
        // below and replaces %FPART% in linked grid paths.
        final AlternativeRecord record = new AlternativeRecord();
        record.setAlternativeFile(fiaAlternative.getFile());
        record.setAlternativeName(fiaAlternative.getName());
        record.setTimeWindowFile(tw.getFile());
        record.setTimeWindowName(tw.getName());
        record.setDssRecord(computeOptions.getDssFilename());
        Logger.getLogger(FiaPluginServer.class.getName()).log(Level.INFO, "Computing FIA for event {0}", inputFPart);
        record.setEventName(inputFPart);
        String runDirectory = computeOptions.getRunDirectory();
        // Any failure while loading the configuration, linking its inputs or saving it ends the
        // compute with an error on the listener instead of an exception. The
        // ModelLinkingComputeException catch must precede the IOException catch because it is a
        // subclass.
        try {
            InundationConfiguration inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
            // DSS-based configurations are pointed at the run's DSS file.
            if (inundationConfiguration instanceof DssInundationConfiguration) {
                ((DssInundationConfiguration) inundationConfiguration).setDssFilePath(new RmaFile(computeOptions.getDssFilename()));

            }
            // For a grids-with-cross-sections configuration, the event named inputFPart is
            // fetched, or created and saved. Each grid type the configuration uses is then set to
            // its linked file, looked up under "Grid From File-" plus the parameter names
            // getGridsDataLocations offers. Any unresolved file aborts with a message naming the
            // grid.
            if (inundationConfiguration instanceof GridsCrossSectionsInundationConfiguration) {
                GridsCrossSectionsInundationConfiguration gridsIc = (GridsCrossSectionsInundationConfiguration) inundationConfiguration;
                GridsCrossSectionsEvent event = gridsIc.getEvent(inputFPart);
                if (event == null) {
                    event = new GridsCrossSectionsEvent();
                    event.setName(inputFPart);
                    gridsIc.saveEvent(event);
                }
                if (gridsIc.useAgricultureArrival()) {
                    try {
                        event.setAgricultureArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (0ft hrs)", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Agricultural Arrival Time (0ft hrs) Grid File\n" + ioe.getMessage());
                    }
                }
                if (gridsIc.useAgricultureDuration()) {
                    try {
                    event.setAgricultureDurationGridPath(getLinkedFileProperty("Grid From File-Duration", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Duration Grid File\n" + ioe.getMessage());
                    }
                }
                if (gridsIc.useDepthVelocityGrid()) {
                    try {
                    event.setDepthVelocityGridPath(getLinkedFileProperty("Grid From File-DV", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Depth Velocity Grid File\n" + ioe.getMessage());
                    }
                }
                if (gridsIc.useInundationGrid()) {
                    try {
                    event.setInundationGridPath(getLinkedFileProperty("Grid From File-Depth (Max)", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Depth Grid File\n" + ioe.getMessage());
                    }
                }
                if (gridsIc.useLifeLossArrival()) {
                    try {
                    event.setLifeLossArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (2ft hrs)", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Life Loss Arrival Time (2ft hrs) Grid File\n" + ioe.getMessage());
                    }
                }
                if (gridsIc.useLifeLossDuration()) {
                    try {
                    event.setLifeLossDurationGridPath(getLinkedFileProperty("Grid From File-Life Loss Duration", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Life Loss Duration Grid File\n" + ioe.getMessage());
                    }
                }
            }
            // Plain grid configurations go through the same per-grid steps with a GridEvent and
            // the same property keys.
            if (inundationConfiguration instanceof GridsInundationConfiguration) {
                GridsInundationConfiguration gridsIc = (GridsInundationConfiguration) inundationConfiguration;
                GridEvent event = gridsIc.getEvent(inputFPart);
                if (event == null) {
                    event = new GridEvent();
                    event.setName(inputFPart);
                    gridsIc.saveEvent(event);
                }
                if (gridsIc.useAgricultureArrival()) {
                    try {
                        event.setAgricultureArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (0ft hrs)", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Agricultural Arrival Time (0ft hrs) Grid File\n" + ioe.getMessage());
                    }
               }
                if (gridsIc.useAgricultureDuration()) {
                    try {
                    event.setAgricultureDurationGridPath(getLinkedFileProperty("Grid From File-Duration", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Duration Grid File\n" + ioe.getMessage());
                    }
                }
                if (gridsIc.useDepthVelocityGrid()) {
                    try {
                    event.setDepthVelocityGridPath(getLinkedFileProperty("Grid From File-DV", properties, forecastDirectoryPath, inputFPart));
                    }
                    catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Depth Velocity Grid File\n" + ioe.getMessage());
                   }
                }
                if (gridsIc.useInundationGrid()) {
                    try {
                    event.setInundationGridPath(getLinkedFileProperty("Grid From File-Depth (Max)", properties, forecastDirectoryPath, inputFPart));
                } catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Depth Grid File\n" + ioe.getMessage());
                }
                }
                if (gridsIc.useLifeLossArrival()) {
                    try {
                    event.setLifeLossArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (2ft hrs)", properties, forecastDirectoryPath, inputFPart));
                }
                catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Life Loss Arrival Time (2ft hrs) Grid File\n" + ioe.getMessage());
                }
                }
                if (gridsIc.useLifeLossDuration()) {
                    try {
                    event.setLifeLossDurationGridPath(getLinkedFileProperty("Grid From File-Life Loss Duration", properties, forecastDirectoryPath, inputFPart));
                }
                catch (IOException ioe) {
                        throw new ModelLinkingComputeException("Error loading Life Loss Duration Grid File\n" + ioe.getMessage());
                }
            }
            }
            if (inundationConfiguration instanceof HoldoutInundationConfiguration) {
                // A holdout configuration requires the holdout linking entry with at least four
                // fields. Its event then points both the output and the holdout DSS paths at the
                // run's DSS file, uses the E part captured in the scan, fixes the event names
                // "Unregulated" and "Regulated", and takes the holdout F part prefix.
                Object resSimHoldout = properties.get("Res-Sim Holdout Time Series-Stage");
                if (resSimHoldout == null || resSimHoldout.toString().split(",").length < 4) {
                    throw new ModelLinkingComputeException("Undefined Res-Sim Holdout Time Series\n");
                }
                HoldoutInundationConfiguration holdoutIc = (HoldoutInundationConfiguration) inundationConfiguration;
                HoldoutEvent event = holdoutIc.getEvent(inputFPart);
                if (event == null) {
                    event = new HoldoutEvent();
                    event.setName(inputFPart);
                    holdoutIc.saveEvent(event);
                }
                event.setRasDssOutputFilePath(computeOptions.getDssFilename());
                event.setReservoirHoldoutFilePath(computeOptions.getDssFilename());
                event.setUseResSimHoldout(true);
                event.setRegulatedEventEPart(resSimTimeStep);
                event.setReservoirHoldoutEPart(resSimTimeStep);
                event.setUnregulatedRasEventName("Unregulated");
                event.setRegulatedRasEventName("Regulated");
                String dssPath = resSimHoldout.toString().split(",")[3];
                if (dssPath == null) {
                    throw new ModelLinkingComputeException("Undefined Res-Sim Holdout FPart.\nPlease check the model linking");
                }
                event.setReservoirHoldoutFPart(resSimHoldoutFPart);
            }
            // The configuration is saved with the event changes before the simulation is saved and
            // run.
            inundationConfiguration.saveData();
        } catch (ModelLinkingComputeException mlce) {
            cl.addErrorMessage(mlce.getMessage());
            return false;
        } catch (IOException ex) {
            cl.addErrorMessage(ex.getMessage());
            Exceptions.printStackTrace(ex);
            return false;
        }
        // The simulation's alternative list is replaced by the single record built above. Both the
        // simulation and the project are then saved before the run starts.
        simulation.setAlternativeList(Collections.singletonList(record));
        simulation.saveData();
        project.saveProject();
        simulation.addComputeListener(cl);
        // A handler on the root logger forwards log records raised during the compute to the
        // progress listener. It is removed when the simulation's compute ends.
        Logger logger = Logger.getLogger("");
        ComputeLoggerHandler clh = new ComputeLoggerHandler(cl);
        logger.addHandler(clh);
        final String simulationName = simulation.getName();
        // Output goes to <run>/fia/runs/<simulation>/<FIA alternative>/<full F part>/<time window
        // name>. The folder uses the full F part rather than the trimmed input prefix, so events
        // that share a prefix still get separate folders.
        simulation.setSimulationOutputDirectoryProvider(new Simulation.SimulationOutputDirectoryProvider() {
            @Override
            public RmaFile getSimulationOutputDirectory() {
                String outputDirectory = fiaForecastDirectory + File.separator + "runs" + File.separator +
                        simulationName + File.separator + fiaAlternative.getName() +
                        File.separator + outputFPart + File.separator + twName;
                return FileManagerImpl.getFileManager().getFile(outputDirectory);
            }
        });
        // The compute runs synchronously. The listener, the reference and the handler are cleared
        // after it returns or throws.
        mCurrentSimulation = simulation; // So that the simulation may be cancelled
        try {
            simulation.compute();
        } finally {
            simulation.removeComputeProgressListener(cl);
            mCurrentSimulation = null;
            logger.removeHandler(clh);
        }

        return true;
    }

    @Override
    public boolean cancelCompute() {
        // Returns false when no compute is in progress, and otherwise the simulation's own cancel
        // result.
        return mCurrentSimulation != null ? mCurrentSimulation.cancelCompute() : false;
    }

    @Override
    public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) {
        // A null alternative gives the shared immutable empty list, while the later early exits
        // return a fresh empty ArrayList.
        if (modelAlt == null) {
            return Collections.EMPTY_LIST;
        }
        LOGGER.log(Level.INFO, ResourceBundle.getBundle("hec2/fia/plugins/rts/FiaPluginMessages").getString("Plugin.FIA.Server.GetGraphicElements.Info.label"), modelAlt);

        // Resolving the project also makes the alternative's base or forecast project the global
        // current project, as a side effect of listing its elements.
        Project prj = getCurrentProject(modelAlt);
        // Early exit just in case no project is opened.
        if ((prj instanceof FiaProject) == false) {
            LOGGER.log(Level.INFO, ResourceBundle.getBundle("hec2/fia/plugins/rts/FiaPluginMessages").getString("Plugin.FIA.Server.GetGraphicElements.NoProjectOpened.label"));
            return new ArrayList<GraphicElement>(0);
        }

        FiaProject proj = (FiaProject) prj;

        Alternative alternative = ModelAlternativeUtil.getAlternative(modelAlt);

        if (alternative == null) {
            return new ArrayList<GraphicElement>(0);
        }

        List<GraphicElement> graphicElementList = new ArrayList<GraphicElement>();

        // All structure points are added first as one element, followed by one element per impact
        // area in the alternative's impact area set.
        getStructureElements(proj, modelAlt, alternative, graphicElementList);

        /**
         * Get graphic elements for impact area
         */
        String impactAreaName = alternative.getImpactAreaSetName();

        // A missing set name, or no manager with that name, leaves only the structure element in
        // the list.
        if (impactAreaName != null) {
            ImpactAreaSetManager iam = (ImpactAreaSetManager) proj.getManager(impactAreaName, ImpactAreaSetManager.class);

            if (iam != null) {
                List<ImpactArea2> impactAreas = iam.getImpactAreas();
                for (int i = 0; i < impactAreas.size(); i++) {
                    ImpactArea2 ia = impactAreas.get(i);
                    ImpactAreaGraphicElement iaElem = new ImpactAreaGraphicElement(ia.getGeometry());
                    iaElem.setModelAlternative(modelAlt);
                    iaElem.setCoordinateReferenceSystem(proj.getCoordinateReferenceSystem());
                    iaElem.setName(ia.getName());
                    iaElem.setPriority(5);
                    iaElem.setProgramName(NAME);
                    graphicElementList.add(iaElem);
                }
            }
        }

        return graphicElementList;
    }

    @Override
    public boolean displayOutput(OutputElement element, List<ModelAlternative> list) throws RemoteException, OutputException {
        String command = element.getCommand();

        DisplayReportAction action = null;
        // Each of the eight commands from getModelAlternativeReports maps to its own report
        // action. Any other command, including the public report names, falls through to
        // OutputException.
        switch (command) {
            case CRITICAL_INFRASTRUCTURE:
                action = new DisplayCriticalInfrastructureReportAction();
                break;
            case AGGREGATED_DAMAGE:
                action = new DisplayAlternativeReportAction();
                break;
            case FLOOD_REDUCTION_PROJECT:
                action = new DisplayFloodDamageReductionProjectReport();
                break;
            case FLOOD_REDUCTION_AGGREGATED:
                action = new DisplayFloodDamageReductionAggregatedReport();
                break;
            case INUNDATION_DAMAGE:
                action = new DisplayIndividualStrucutreDamageAction();
                break;
            case LIFE_SIM:
                action = new DisplayLifeSimReportAction();
                break;
            case ECAM_DAMAGE:
                action = new DisplayEcamReportAction();
                break;
            case IMPACT_RESPONSE_BY_RULE:
                action = new DisplayImpactResponseByRuleAction();
                break;
            default:
                break;
        }

        // The report is shown for the element and the given alternatives, and true is returned
        // once displayReport returns.
        if (action != null) {
            action.displayReport(element, list);
            return true;
        } else {
            throw new OutputException("Unable to find report action for command: " + command);
        }
    }

    @Override
    public List<ModelAlternative> getModelAlternatives(String conditionName) {
        // Alternatives always come from the base project, whatever the condition name. No base
        // project, or the no-project instance, yields an empty list.
        Project p = mBaseProject;
        if (p == null || p == Project.getNoProject()) {
            return new ArrayList<ModelAlternative>(0);
        }

        List<ManagerProxy> fiaAlts = p.getManagerProxyListForType(Alternative.class);

        List<ModelAlternative> modelAlts = new ArrayList<ModelAlternative>(fiaAlts.size());
        for (int i = 0; i < fiaAlts.size(); i++) {
            ManagerProxy proxy = fiaAlts.get(i);

            ModelAlternative malt = new ModelAlternative();
            malt.setName(proxy.getName());
            malt.setDescription(proxy.getDescription());
            // An alternative without a file is still returned, with its file name unset, after a
            // console note.
            if (proxy.getFile() != null) {
                malt.setFilename(proxy.getFile().getAbsolutePath());
            } else {
                System.out.println("getModelAlternatives:no file for " + proxy.getName());
            }
            malt.setProgram(NAME);

            modelAlts.add(malt);
        }
        return modelAlts;
    }

    @Override
    public boolean displayApplication(ModelAlternative modelAlt) {

        // A null alternative makes getCurrentProject return null, so the frame is simply shown
        // with whatever project it already has.
        Project p = getCurrentProject(modelAlt);
        if (p != null && Project.getCurrentProject() != p) {

            Browser.getBrowserFrame().setProject(p);
        }

        Browser.getBrowserFrame().setVisible(true);
        WindowUtilities.toFront(Browser.getBrowserFrame());

        return true;
    }

    @Override
    public void editAlternative(ModelAlternative ma) throws RemoteException {
        // Intentionally empty.
    }
    Map<String, Map<String, Action>> mEditActions = new HashMap<String, Map<String, Action>>();

    @Override
    public List<EditAction> getEditActions(ModelAlternative ma) throws RemoteException {
        // Ten editors are offered besides Compute. Each EditAction carries only a command string,
        // and the matching Swing action bound to this alternative goes into actionMap under that
        // command, where editAction finds it.
        String pluginName = FiaPluginI18n.getI18n("Plugin.FIA").getText();
        Map<String, Action> actionMap = new HashMap<String, Action>();

        List<EditAction> actions = new ArrayList<EditAction>();

        // The Compute entry gets no Swing action in the map, so editAction finds nothing for
        // "computeModel".
        ComputeModelAction caction = new ComputeModelAction("Compute", pluginName, "computeModel");
        actions.add(caction);

        EditAction action = new EditActionImpl("Emergency Planning Zones", pluginName, "ImpactAreaEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        // Resolving the project here also makes it current, and the impact area editor is bound to
        // that project.
        Project sourceProject = getCurrentProject(ma);
        actionMap.put(action.getCommand(), new EditImpactAreasAction(ma, sourceProject, null));

        action = new EditActionImpl("Cross Sections", pluginName, "CrossSectionEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditCrossSectionsAction(ma));

        action = new EditActionImpl("Storage Areas", pluginName, "StorageAreasEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditStorageAreasAction(ma));

        action = new EditActionImpl("Structure Form Editor", pluginName, "StructureEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditStructureInventoryAction(ma));

        action = new EditActionImpl("Computation Points", pluginName, "ComputationPointEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditComputationPointsAction(ma));

        action = new EditActionImpl("Watershed Configuration", pluginName, "WatershedConfigurationEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditWatershedConfigurationAction(ma));

        action = new EditActionImpl("Critical Infrastructure", pluginName, "CriticalInfrastructureEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditCriticalInfrastructureAction(ma));

        action = new EditActionImpl("Impact Response", pluginName, "ImpactResponseEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditImpactResponseAction(ma));

        action = new EditActionImpl("Warning Issuance Scenarios", pluginName, "WarningIssuanceEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditWarningIssuanceAction(ma));

        action = new EditActionImpl("Alternative", pluginName, "AlternativeEditor");
        action.setNeedsModelAlt(true);
        actions.add(action);
        actionMap.put(action.getCommand(), new EditAlternativeAction(ma));

        // The map is keyed by the alternative name, plus " Forecast" when it has compute options.
        // A base and a forecast alternative named "A" therefore keep separate entries "A" and "A
        // Forecast", and a later call for the same key replaces its actions.
        mEditActions.put(ma.getName() + (ma.getComputeOptions() != null ? " Forecast" : ""), actionMap);
        return actions;
    }

    @Override
    public List<EditAction> getGlobalEditActions() throws RemoteException {
        List<EditAction> actions = new ArrayList<EditAction>();

        return actions;
    }

    @Override
    public void editAction(String command, ModelAlternative ma) throws RemoteException {
        // The key is rebuilt the same way as in getEditActions. A null alternative gives a null
        // key, which matches nothing because getEditActions never stores one. Unknown commands are
        // ignored, and the found action runs on the calling thread.
        String name = ma != null ? ma.getName() + (ma.getComputeOptions() != null ? " Forecast" : "") : null;
        Map<String, Action> actionMap = mEditActions.get(name);
        if (actionMap != null) {
            Action ea = actionMap.get(command);
            if (ea != null) {
                ea.actionPerformed(new ActionEvent(this, 1, command));

            }
        }
    }

    @Override
    public boolean needToCompute(ModelAlternative ma, HecTime ht) throws RemoteException {
        // Always true, so the host computes this model for every requested time.
        return true;
    }

    @Override
    public boolean copyModelFiles(ModelAlternative modelAlt, String srcFolder, boolean toForecastFolder) throws RemoteException {
        // The base project must be open, because its terrain models are read first. The file names
        // of their maps are collected so the copy can skip those files and the copied terrain
        // models can be pointed back at the originals.
        List<TerrainModelManager> managerListForType = mBaseProject.getManagerListForType(TerrainModelManager.class);
        List<File> baseTerrainMapPaths = new ArrayList<File>();
        for (TerrainModelManager terrainModelManager : managerListForType) {
            String mapPath = terrainModelManager.getMapPath();
            MapObject newMapObject = MapObjectFactory.newMapObject(Project.getCurrentProject(), mapPath);
            if (newMapObject != null) {
                List filenames = newMapObject.getFilenames();
                for (Object filename : filenames) {

                    baseTerrainMapPaths.add(new File(filename.toString()));
                }
                newMapObject.unload();
            }
        }
        // Copying to the forecast folder starts from the base project, and copying back starts
        // from the forecast project. The chosen source is loaded if it was closed, and a missing
        // source ends the call with false.
        Project sourceProject = toForecastFolder ? mBaseProject : mForecastProject;

        if (sourceProject == null || (sourceProject != null && sourceProject.isNoProject() == true)) {
            System.out.println("copyModelFiles - No Project Open");
            return false;
        }
        if (sourceProject.isClosed()) {
            sourceProject.loadProjectFile();
        }

        // accept returning true leaves a file out of the copy. That covers anything in a directory
        // whose path contains "runs" in any case (so /data/Reruns/a.txt as well as
        // /x/fia/runs/out.dss), any .bak file, and any file whose name equals a base terrain map
        // file name, wherever it lies.
        FilenameFilter exclude = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (dir.getAbsolutePath().toLowerCase().contains("runs")) {
                    return true;
                }
                // Exclude backup files
                if (name.toLowerCase().endsWith(".bak")) {
                    return true;
                }
                for (File baseTerrainMapPath : baseTerrainMapPaths) {
                    if (baseTerrainMapPath.getName().equals(name)) {
                        return true;
                    }
                }
                return false;
            }
        };

        // Compute options are needed in both directions, since only they give the run directory.
        hec2.plugin.model.ComputeOptions co = modelAlt.getComputeOptions();
        if (co == null) {
            throw new RemoteException("FIA: No forecast directory defined in ModelAlternative.ComputeOptions. Unable to copy altenative data.");
        }

        // Forecast copies go from <srcFolder>/fia into <run directory>/fia. Copies back go from
        // <srcFolder>/fia into the base project directory, so srcFolder /runs/f1 with
        // toForecastFolder false copies /runs/f1/fia over the base project's folder.
        final String destinationFolder = toForecastFolder ? co.getRunDirectory() + "/fia" : mBaseProject.getProjectDirectory();
        String projectDirectory = srcFolder + "/fia";
        FileManagerImpl.getFileManager().copyDirectory(projectDirectory,
                destinationFolder, exclude,
                new CopyDirProgressCallback() {

                    @Override
                    public int getNotifyCount() {
                        return 10;
                    }

                    @Override
                    public void fileCopied(int totalcnt) {
                        System.out.println(totalcnt + " files copied to " + destinationFolder);
                    }

                    // The copy cannot be cancelled through this callback, and progress is only
                    // printed to the console.
                    @Override
                    public boolean copyCanceled() {
                        return false;
                    }

                    @Override
                    public void copyFinished(int totalCopied) {
                        System.out.println(totalCopied + " files copied to " + destinationFolder);
                    }
                });
        if (toForecastFolder) {
            // If the forecast project was previously opened we need to close it
            if (mForecastProject != null) {
                if (mForecastProject.isNoProject() == false) {
                    mForecastProject.close();
                }
            }
            mForecastProject = null;
            // The copy is loaded from <run directory>/fia/<base project file name>, the same path
            // getCurrentProject looks for, so later requests for this run reuse it.
            String forecastProjectFilePath = destinationFolder + File.separator + mBaseProject.getProjectFile().getName();
            mForecastProject = new FiaProject(null, new RmaFile(forecastProjectFilePath));
            mForecastProject.loadProjectFile();
            // Point the terrain models at the original terrain maps, which are excluded from the copy.
            managerListForType = mForecastProject.getManagerListForType(TerrainModelManager.class);
            for (TerrainModelManager terrainModelManager : managerListForType) {
                String mapPath = terrainModelManager.getMapPath();
                File f = new File(mapPath);
                // Terrain models are matched by map file name alone. If several base maps share
                // that name, the last one in the list wins.
                for (File baseTerrainMapPath : baseTerrainMapPaths) {
                    if (baseTerrainMapPath.getName().equals(f.getName())) {
                        terrainModelManager.setMapPath(baseTerrainMapPath.getAbsolutePath());
                        terrainModelManager.saveData();
                    }
                }
            }
        }
        else {
            // Copying back reloads the base project from its own file, so the held instance
            // reflects the copied data. If no base project was open, mBaseProject stays null here.
            RmaFile baseProjectFile = null;
            if (mBaseProject != null) {
                if (mBaseProject.isNoProject() == false) {
                    mBaseProject.close();
                    baseProjectFile = mBaseProject.getProjectFile();
                }
            }
            mBaseProject = null;
            if (baseProjectFile != null) {
                mBaseProject = new FiaProject(null, baseProjectFile);
                mBaseProject.loadProjectFile();
            }
            // The reloaded base project's terrain models are repointed the same way, by file name.
            managerListForType = mBaseProject.getManagerListForType(TerrainModelManager.class);
            for (TerrainModelManager terrainModelManager : managerListForType) {
                String mapPath = terrainModelManager.getMapPath();
                File f = new File(mapPath);
                for (File baseTerrainMapPath : baseTerrainMapPaths) {
                    if (baseTerrainMapPath.getName().equals(f.getName())) {
                        terrainModelManager.setMapPath(baseTerrainMapPath.getAbsolutePath());
                        terrainModelManager.saveData();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean displayEditor(GraphicElement ge) throws RemoteException {

        // The element's alternative gives both the FIA alternative and the project, and the
        // project becomes current. Element types other than structures and impact areas do
        // nothing, and true is returned in every case.
        ModelAlternative modelAlternative = ge.getModelAlternative();
        Alternative alt = ModelAlternativeUtil.getAlternative(modelAlternative);

        Project currentProject = getCurrentProject(modelAlternative);

        if (ge instanceof StructureElements) {
            // The inventory manager is found by the alternative's inventory file path. The form
            // opens on the first selected structure, or with no selection when nothing is
            // selected.
            RmaFile structureInventoryPath = alt.getStructureInventoryPath();
            StructureManager managerByPath
                    = (StructureManager) currentProject.getManagerByPath(structureInventoryPath.getAbsolutePath(), StructureManager.class);

            String selectedName = null;
            IntArray selectedIndexes = ((StructureElements) ge).getSelectedIndexes();

            if (selectedIndexes != null && selectedIndexes.isEmpty() == false) {
                selectedName = managerByPath.getStructureName(selectedIndexes.get(0));
            }

            new EditStructureFormAction(managerByPath, selectedName).actionPerformed(null);
        } else if (ge instanceof ImpactAreaGraphicElement) {
            // The impact area editor opens on the area whose name matches the element.
            new EditImpactAreasAction(modelAlternative, currentProject, ge.getName()).actionPerformed(null);
        }

        return true;
    }

    @Override
    public List<EditAction> getModelAlternativeActions(ModelAlternative ma) throws RemoteException {
        return getEditActions(ma);
    }

    @Override
    public List<OutputElement> getModelAlternativeReports(ModelAlternative ma) throws RemoteException {


        List<OutputElement> actions = new ArrayList<OutputElement>();
        String pluginName = FiaPluginI18n.getI18n("Plugin.FIA").getText();
        // The structure damage report stays disabled until openProject has run, while the other
        // seven keep their default enabled state.
        OutputElement report = new OutputElementImpl("Individual Structure Damage Report", pluginName, INUNDATION_DAMAGE);
        report.setEnabled(_firstStructureRetrieve);
        actions.add(report);

        report = new OutputElementImpl("Aggregated Consequence Damages", pluginName, AGGREGATED_DAMAGE);
        actions.add(report);

        report = new OutputElementImpl("Flood Damage Reduction Aggregated Report", pluginName, FLOOD_REDUCTION_AGGREGATED);
        actions.add(report);

        report = new OutputElementImpl("Flood Damage Reduction Project Report", pluginName, FLOOD_REDUCTION_PROJECT);
        actions.add(report);

        report = new OutputElementImpl("Life Loss", pluginName, LIFE_SIM);
        actions.add(report);

         report = new OutputElementImpl("ECAM", pluginName, ECAM_DAMAGE);
        actions.add(report);

        report = new OutputElementImpl("Impact Response By Rule", pluginName, IMPACT_RESPONSE_BY_RULE);
        actions.add(report);
        
        report = new OutputElementImpl("Critical Infrastructure", pluginName, CRITICAL_INFRASTRUCTURE);
        actions.add(report);

        return actions;
    }

    @Override
    public List<DataLocation> getDataLocations(ModelAlternative ma, int direction) throws RemoteException {

        // Direction 0 returns input locations and direction 1 output locations, and any other
        // direction returns an empty list. A null alternative yields the immutable empty list.
        if (ma == null) {
            System.out.println("getDataLocations:no ModelAlternative specified");
            return Collections.EMPTY_LIST;
        }

        List<DataLocation> list = new ArrayList<DataLocation>();
        // alt may be null here, and getInputDataLocations turns that into an empty result.
        Alternative alt = ModelAlternativeUtil.getAlternative(ma);

        if (0 == direction) {
            // The input lookup fills list in place, and its return value is not used.
            getInputDataLocations(ma, alt, list);
        }
        if (1 == direction) {
            return getOutputDataLocations(ma, alt, list);
        }

        return list;
    }

    private List<DataLocation> getInputDataLocations(ModelAlternative modelAlt, Alternative alt, List<DataLocation> list) {
        // Without an FIA alternative nothing is linked, and the shared empty list is returned.
        if (alt == null) {
            System.out.println("getDataLocations:failed to find Fia Alternative for "
                + modelAlt);
            return Collections.EMPTY_LIST;
            // Early exit. Alt is null
        }
        RmaFile inundationConfigurationPath = alt.getInundationConfigurationPath();
        InundationConfiguration inundationConfiguration = null;
        try {
            // A configuration that fails to load leaves inundationConfiguration null, so no
            // locations are produced even though the linking file is still read.
            inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        Properties properties = new Properties();
        // The linking file path is derived exactly as in compute and setDataLocations, beside the
        // configuration file.
        String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
        mlPropertiesPath = mlPropertiesPath + "/" + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName()) + "_model_linking.properties";
        File f = new File(mlPropertiesPath);
        if (f.exists()) {
            try (FileReader fr = new FileReader(f)) {
                properties.load(fr);
            } catch (IOException ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Unable to load model linking properties - {0}", f.getAbsolutePath());
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getMessage());
            }
        }

        if (inundationConfiguration != null) {
            // Each capability is looked up separately. One configuration can therefore contribute
            // holdout, grid, cross-section and computation point locations to the same list, in
            // that order.
            HoldoutInundationConfiguration holdoutIc = inundationConfiguration.getLookup().lookup(HoldoutInundationConfiguration.class);
            if (holdoutIc != null) {
                // The single holdout location is listed whenever the configuration supports
                // holdouts, linked or not. A stored five-field value fills the previous model
                // index, the linked model, and a downstream location carrying the DSS path from
                // field 3 and the parameter from field 4.
                DataLocation resSim = new DataLocation(modelAlt, "Res-Sim Holdout Time Series", "Stage");

                Object resSimHoldout = properties.get("Res-Sim Holdout Time Series-Stage");

                if (resSimHoldout != null) {
                    String[] split = resSimHoldout.toString().split(",");
                    int previousModelIndex = split.length > 0 ? RMAIO.parseInt(split[0], 0) : 0;
                    String modelToLinkTo = split.length > 1 ? split[1] : "";
                    String downstreamName = split.length > 2 ? split[2] : "";
                    String dssPath = split.length > 3 ? split[3] : "";
                    String dsparameter = split.length > 4 ? split[4] : "";
                    resSim.setPrevModelIndex(previousModelIndex);
                    resSim.setModelToLinkTo(modelToLinkTo);
                    DataLocation downstreamLocation = new DataLocation(modelAlt, downstreamName, dsparameter);
                    downstreamLocation.setDssPath(dssPath);
                    resSim.setDownstreamLocation(downstreamLocation);
                }

                list.add(resSim);
            }

            // Load the GRID data locations
            InundationConfigurationWithGrids gridsIc = inundationConfiguration.getLookup().lookup(InundationConfigurationWithGrids.class);
            if (gridsIc != null) {
                List<DataLocation> locations = getGridsDataLocations(gridsIc, modelAlt, properties);
                list.addAll(locations);
            }

            InundationConfigurationWithCrossSections icWithCrossSections = inundationConfiguration.getLookup().lookup(InundationConfigurationWithCrossSections.class);
            if (icWithCrossSections != null) {
                List<DataLocation> crossSectionDataLocations
                        = loadCrossSectionDataLocations(icWithCrossSections, modelAlt, properties);
                list.addAll(crossSectionDataLocations);
            }


            // CCP
            CCPInundationConfiguration ccpIc = inundationConfiguration.getLookup().lookup(CCPInundationConfiguration.class);
            if (ccpIc != null) {
                // Computation points come from the shapefile named by the watershed configuration.
                // Each feature becomes one location named by its LOCATION attribute with its
                // PARAMETER, and its DSS pathname combines the feature's APART, BPART and CPART
                // with the configuration's E part.
                RmaFile watershedConfigurationPath = ccpIc.getWatershedConfigurationPath();

                WatershedConfiguration wc = new WatershedConfiguration();
                wc.setFile(watershedConfigurationPath);
                wc.readData();
                RmaFile computationPointsFile = wc.getComputationPointsFile();

                URL toURL = null;
                DataStore dataStore = null;
                SimpleFeatureIterator featuresIter = null;
                try {
                    // A bad URL or a read error discards every location gathered so far, including
                    // holdout, grid and cross-section ones, and returns the immutable empty list.
                    toURL = computationPointsFile.toURI().toURL();
                } catch (MalformedURLException e) {
                    Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
                    return Collections.EMPTY_LIST;
                }
                try {
                    dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
                    String[] typeNames = dataStore.getTypeNames();
                    // Only the first feature type in the store is read.
                    SimpleFeatureSource featureSource = dataStore.getFeatureSource(typeNames[0]);
                    SimpleFeatureCollection features = featureSource.getFeatures();
                    featuresIter = features.features();
                    while (featuresIter.hasNext()) {
                        DSSPathname pathname = new DSSPathname();
                        SimpleFeature next = featuresIter.next();
                        Object attribute = next.getAttribute("LOCATION");
                        String name = attribute != null ? attribute.toString() : "";
                        attribute = next.getAttribute("PARAMETER");
                        String parameter = attribute != null ? attribute.toString() : "";
                        attribute = next.getAttribute("APART");
                        String apart = attribute != null ? attribute.toString() : "";
                        pathname.setAPart(apart);
                        attribute = next.getAttribute("BPART");
                        String bpart = attribute != null ? attribute.toString() : "";
                        pathname.setBPart(bpart);
                        attribute = next.getAttribute("CPART");
                        pathname.setCPart(attribute != null ? attribute.toString() : "");
                        pathname.setEPart(ccpIc.getEPart());
                        DataLocation fiaDataLocation = new DataLocation(modelAlt, name, parameter);
                        // The linking entry is keyed by the bare location name. Its fields are
                        // previous model index, linked model, downstream name, downstream
                        // parameter and F part, the layout setDataLocations writes for computation
                        // points.
                        String property = properties.getProperty(name);
                        if (property != null) {
                            String[] split = property.split(",");
                            String dlLocationName = "";
                            String dlParameter = "";
                            if (split != null && split.length > 0) {
                                fiaDataLocation.setPrevModelIndex(RMAIO.parseInt(split[0], 0));
                            }
                            if (split != null && split.length > 1) {
                                fiaDataLocation.setModelToLinkTo(split[1]);
                            }
                            if (split != null && split.length > 2) {
                                dlLocationName = split[2];
                            }
                            if (split != null && split.length > 3) {
                                dlParameter = split[3];
                            }
                            if (split != null && split.length > 4) {
                                String param = split[4];
                                pathname.setFPart(param);
                            }
                            DataLocation downstreamLocation = new DataLocation(modelAlt, dlLocationName, dlParameter);
                            // The downstream parameter from field 3 is overwritten by the
                            // pathname's C part, so the C part is what callers see.
                            downstreamLocation.setDssPath(pathname.toString());
                            downstreamLocation.setParameter(pathname.cPart());
                            fiaDataLocation.setDownstreamLocation(downstreamLocation);
                        }
                        list.add(fiaDataLocation);
                    }
                } catch (IOException ex) {
                    Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
                    return Collections.EMPTY_LIST;
                } finally {
                    // The iterator and the repository-managed store are released on every path,
                    // including the early returns.
                    if (featuresIter != null) {
                        featuresIter.close();
                    }
                    if (dataStore != null) {
                        DataStoreRepository.getDefault().closeDataStore(dataStore);
                    }
                }
            }
        }
        
        // Each collected location is tagged with the alternative before the list is returned.
        for(DataLocation dataLocation : list) {
            dataLocation.setModelAlternative(modelAlt);
        }
        
        return list;
    }

    @Override
    public void removeMap(String mapPath) {
        // Works on the project the browser shows, which is not necessarily the base project.
        // Nothing happens without one, or when the map file does not exist.
        Project proj = Browser.getBrowserFrame().getCurrentProject();
        if (proj == null || proj.isNoProject()) {
            return;
        }
        
        RmaFile file = FileManagerImpl.getFileManager().getFile(mapPath);
        if(!file.exists()) {
            return;
        }
        MapIdentifier mapId = new MapIdentifier(mapPath,file);
        proj.removeMap(mapId);
    }

    @Override
    public boolean setDataLocations(ModelAlternative modelAlt, List<DataLocation> locations) throws ModelLinkingException {
        // A missing alternative or FIA alternative returns false before anything is written.
        if (modelAlt == null) {
            System.out.println("setDataLocations:no ModelAlternative specified");
            return false;
        }

        Alternative alt = ModelAlternativeUtil.getAlternative(modelAlt);
        if (alt == null) {
            System.out.println("setDataLocations:failed to find FiaAlt for " + modelAlt);
            return false;
        }
        RmaFile inundationConfigurationPath = alt.getInundationConfigurationPath();
        InundationConfiguration inundationConfiguration = null;
        try {
            inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        // properties starts empty and replaces the linking file at the end, so any key not written
        // in this call is dropped. The file is written even when the configuration failed to load,
        // in which case it ends up with no entries.
        Properties properties = new Properties();
        if (inundationConfiguration != null) {
            // The first branch that matches decides the storage format. Grids are tried before
            // holdouts, grids with cross sections, cross sections and computation points.
            InundationConfiguration iconfig = inundationConfiguration.getLookup().lookup(InundationConfiguration.class);
            if (iconfig instanceof GridsInundationConfiguration) {
                for (int i = 0; i < locations.size(); i++) {
                    DataLocation dataLocation = locations.get(i);
                    if (dataLocation != null) {
                        // Every non-null grid location must link to a file. One that does not
                        // aborts the whole call with ModelLinkingException before the
                        // configuration or the linking file is saved, so both stay as they were.
                        if (dataLocation.getDownStreamLocation() instanceof FileDataLocation == false) {
                            throw new ModelLinkingException("Unable to link \"" + dataLocation.getName() + "\" to \"" + dataLocation.getModelToLinkTo() + "\"");
                        }
                        FileDataLocation downstreamLocation = (FileDataLocation) dataLocation.getDownStreamLocation();

                        String fileName = downstreamLocation.getFilename();
                        String prevModelIndex = Integer.toString(dataLocation.getPrevModelIndex());
                        String modelToLinkTo = dataLocation.getModelToLinkTo();
                        fileName = fileName == null ? "" : fileName;
                        Path runDirectoryPath;
                        // The base for relativizing is the run directory when the alternative has
                        // one. Otherwise it is two levels above the base project file, which
                        // requires a base project.
                        hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
                        if (computeOptions != null && computeOptions.getRunDirectory() != null) {
                            runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
                        } else {
                            // Get the linked forecast directory.
                            // The sequencial set of directories will be the same for the forecast directroy as the cwms project directory
                            File projectDirectory = mBaseProject.getProjectFile().getParentFile();
                            File cwmsDirectory = projectDirectory.getParentFile();
                            runDirectoryPath = cwmsDirectory.toPath();
                        }
                        Path gridFile = Paths.get(fileName);
                        // The grid path is stored relative to the run directory, or to the CWMS
                        // directory when there is none. For example, /runs/f1/ras/depth.tif under
                        // /runs/f1 becomes ras/depth.tif. A path that is already relative is
                        // stored as given. getGridsDataLocations resolves it back against the
                        // same base.
                        Path relativePath = gridFile.isAbsolute() ? runDirectoryPath.relativize(gridFile) : gridFile;
                        fileName = relativePath.toString();
                        String propertyKey = dataLocation.getName() + "-" + dataLocation.getParameter();
                        String downstreamName = downstreamLocation.getName();
                        properties.setProperty(propertyKey, prevModelIndex + "," + modelToLinkTo + "," + downstreamName + "," + fileName + "," + downstreamLocation.getParameter());
                    }
                }
            } else if (iconfig instanceof HoldoutInundationConfiguration) {

                HoldoutInundationConfiguration holdoutIc = (HoldoutInundationConfiguration) iconfig;

                List<DataLocation> xsLocations = new ArrayList<DataLocation>();

                for (int i = 0; i < locations.size(); i++) {
                    DataLocation dl = locations.get(i);
                    // The holdout location is stored under its name and parameter joined by "-",
                    // the key compute and getInputDataLocations look up, with its DSS path in
                    // field 3. Every other location is handed to the cross-section writer.
                    if ("Res-Sim Holdout Time Series".equals(dl.getName())) {
                        // A holdout location not linked yet stores nothing.
                        if (dl.getDownStreamLocation() == null) {
                            continue;
                        }
                        String prevModelIndex = Integer.toString(dl.getPrevModelIndex());
                        String modelToLinkTo = dl.getModelToLinkTo();
                        String propertyKey = dl.getName() + "-" + dl.getParameter();
                        DataLocation downstreamLocation = dl.getDownStreamLocation();
                        String downstreamName = downstreamLocation.getName();
                        String dssPath = downstreamLocation.getDssPath();
                        properties.setProperty(propertyKey, prevModelIndex + "," + modelToLinkTo + "," + downstreamName + "," + dssPath + "," + downstreamLocation.getParameter());
                    } else {
                        xsLocations.add(dl);
                    }
                }
                setCrossSectionDataLocations(holdoutIc, xsLocations, properties);

            } else if (iconfig instanceof GridsCrossSectionsInundationConfiguration) {
                GridsCrossSectionsInundationConfiguration gridsXsIc = (GridsCrossSectionsInundationConfiguration) iconfig;

                List<DataLocation> dssLocations = new ArrayList<DataLocation>();

                // Locations whose downstream end is a file are stored like grid links. All others,
                // including unlinked ones, go to the cross-section shapefile.
                for (int i = 0; i < locations.size(); i++) {
                    DataLocation dl = locations.get(i);
                    DataLocation downstreamLocation = dl.getDownStreamLocation();
                    hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
                    if (downstreamLocation instanceof FileDataLocation) {
                        String fileName = ((FileDataLocation) downstreamLocation).getFilename();
                        String prevModelIndex = Integer.toString(dl.getPrevModelIndex());
                        String modelToLinkTo = dl.getModelToLinkTo();
                        fileName = fileName == null ? "" : fileName;
                        Path runDirectoryPath;
                        if (computeOptions != null && computeOptions.getRunDirectory() != null) {
                            runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
                        } else {
                            // Get the linked forecast directory.
                            // The sequencial set of directories will be the same for the forecast directroy as the cwms project directory
                            File projectDirectory = mBaseProject.getProjectFile().getParentFile();
                            File cwmsDirectory = projectDirectory.getParentFile();
                            runDirectoryPath = cwmsDirectory.toPath();
                        }
                        Path gridFile = Paths.get(fileName);
                        Path relativePath;
                        if (gridFile.isAbsolute()) {
                            relativePath = runDirectoryPath.relativize(gridFile);
                        }
                        else {
                            relativePath = gridFile;
                    }
                        fileName = relativePath.toString();

                        String propertyKey = dl.getName() + "-" + dl.getParameter();
                        String downstreamName = downstreamLocation.getName();
                        properties.setProperty(propertyKey, prevModelIndex + "," + modelToLinkTo + "," + downstreamName + "," + fileName + "," + downstreamLocation.getParameter());
                    } else {
                        dssLocations.add(dl);
                    }
                }

                setCrossSectionDataLocations(gridsXsIc, dssLocations, properties);
            } else if (iconfig instanceof CrossSectionsInundationConfiguration) {
                CrossSectionsInundationConfiguration xsectionIc = (CrossSectionsInundationConfiguration) iconfig;

                // Every location is written as a cross section here.
                setCrossSectionDataLocations(xsectionIc, locations, properties);
            } else if (iconfig instanceof CCPInundationConfiguration) {
                CCPInundationConfiguration ccpIc = (CCPInundationConfiguration) iconfig;
                RmaFile watershedConfigurationPath = ccpIc.getWatershedConfigurationPath();
                WatershedConfiguration wc = new WatershedConfiguration();
                wc.setFile(watershedConfigurationPath);
                wc.readData();
                RmaFile computationPointsFile = wc.getComputationPointsFile();
                URL toURL = null;
                try {
                    toURL = computationPointsFile.toURI().toURL();
                } catch (MalformedURLException e) {
                    Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
                }
                DataStore dataStore = null;
                FeatureWriter<SimpleFeatureType, SimpleFeature> featureWriter = null;
                try {
                    dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
                    featureWriter = dataStore.getFeatureWriter(dataStore.getTypeNames()[0], Transaction.AUTO_COMMIT);

                    // Locations are paired with computation point features by position, so
                    // location i updates feature i, and the loop stops when either side runs out.
                    // A linked location writes its A, B and C parts into the feature, with a
                    // single space for an empty part, and its F part into the property keyed by
                    // the feature's LOCATION. The E part of the last linked location wins.
                    for (int idx = 0; featureWriter.hasNext() && idx < locations.size(); idx++) {
                        DataLocation dl = locations.get(idx);
                        SimpleFeature next = featureWriter.next();
                        DataLocation downStreamLocation = dl.getDownStreamLocation();
                        Object attribute = next.getAttribute("LOCATION");
                        String locationName = attribute != null ? attribute.toString() : "";
                        if (downStreamLocation != null) {
                            String dssPath = downStreamLocation.getDssPath();
                            DSSPathname dssPathname = new DSSPathname(dssPath);

                            String value = dssPathname.aPart();
                            next.setAttribute("APART", value != null && !value.isEmpty() ? value : " ");
                            value = dssPathname.bPart();
                            next.setAttribute("BPART", value != null && !value.isEmpty() ? value : " ");
                            value = dssPathname.cPart();
                            next.setAttribute("CPART", value != null && !value.isEmpty() ? value : " ");
                            featureWriter.write();
                            ccpIc.setEPart(dssPathname.ePart());
                            String fpart = dssPathname.fPart();
                        properties.setProperty(locationName,
                                    Integer.toString(dl.getPrevModelIndex()) + "," + dl.getModelToLinkTo() + "," + downStreamLocation.getName() + "," + downStreamLocation.getParameter() + "," + (fpart != null ? fpart : ""));
                        }
                    }
                } catch (IOException ex) {
                    Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
                    // A read or write error surfaces as ModelLinkingException, and the linking
                    // file is then not written.
                    throw new ModelLinkingException(ex.getMessage());
                } finally {
                    if (featureWriter != null) {
                        try {
                            featureWriter.close();
                        } catch (IOException e) {
                            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                    if (dataStore != null) {
                        DataStoreRepository.getDefault().closeDataStore(dataStore);
                    }
                }
            }
            // The configuration is saved, with any E part set above, before the linking file is
            // written.
            iconfig.saveData();
        }
        String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
        mlPropertiesPath = mlPropertiesPath + "/" + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName()) + "_model_linking.properties";
        File f = new File(mlPropertiesPath);
        // The file is overwritten rather than merged. A write failure is only logged, and true is
        // still returned.
        try (FileWriter fr = new FileWriter(f)) {
            properties.store(fr, "");
        } catch (IOException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Unable to write model linking properties - {0}", f.getAbsolutePath());
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getMessage());
        }
        return true;
    }

    private void getStructureElements(Project proj, ModelAlternative modelAlt, Alternative alternative, List<GraphicElement> graphicElementList) {
        OutputElement ead = new OutputElementImpl("EAD", NAME, FiaPluginServer.EAD_REPORT);
        ead.setEventOutput(false);

        // All structures of the alternative's inventory become one StructureElements built from
        // parallel id, easting and northing arrays, so index i in each refers to the same
        // structure. displayEditor maps a selected index back to a name through the structure
        // manager. A missing inventory adds nothing.
        String name = alternative.getStructureInventoryName();

        StructureManager structureManager = (StructureManager) proj.getManager(name, StructureManager.class);

        if (structureManager == null) {
            Logger.getLogger(this.getClass().getName()).log(Level.FINE, "No structure data found at: " + name);
            return;
        }

        double[] northings = structureManager.getNorthings();
        double[] eastings = structureManager.getEastings();
        long[] ids = structureManager.getIds();

        StructureElements structElem = new StructureElements(ids, eastings, northings);
        structElem.setAllowsEditing(true);
        structElem.setModelAlternative(modelAlt);
        structElem.setProgramName(NAME);
        structElem.setCoordinateReferenceSystem(proj.getCoordinateReferenceSystem());
        graphicElementList.add(structElem);
    }

    private List<DataLocation> getOutputDataLocations(ModelAlternative modelAlt, Alternative alt, List<DataLocation> list) {
        
        // No output locations are published.
        return Collections.EMPTY_LIST;
    }

    @Override
    public String getVersion() {
        // Returns the shortVersion property of FIA's version properties, or an empty string when
        // that key is missing. Only a missing properties set gives "Unknown Server Version".
        Properties pro = RMAIO.getAppVersionProperties(FIA.class);
        String version = null;
        if (pro != null) {
            version = pro.getProperty("shortVersion", "");
        }

        if (version == null) {
            return "Unknown Server Version";
        }
        return version;
    }

    @Override
    public String getDirectory() throws RemoteException {
        // Names the same "fia" subfolder this class uses under both host and run directories.
        return "fia";
    }

    /**
     * Rewrites a shapefile with wider A, B and C columns by copying every feature into a sibling
     * file named "Updated_" plus the original name. Each "Updated_" file in the folder is then
     * moved over the file without the prefix, so Updated_xs.shp and Updated_xs.dbf replace xs.shp
     * and xs.dbf.
     */
    private void resizeShapeFile(String shapefileName, int maxApartSize, int maxBpartSize, int maxCpartSize) {
        final String UPDATED_PREFIX = "Updated_";
        URL fromUrl = null;
        URL resizedURL = null;
        File fromShapeFile = new File(shapefileName);
        File parentDirectory = fromShapeFile.getParentFile();
        try {
            fromUrl = fromShapeFile.toURI().toURL();
            resizedURL = new File(fromShapeFile.getParentFile().getAbsolutePath() + "/" + UPDATED_PREFIX + fromShapeFile.getName()).toURI().toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
        DataStore fromDataStore = null;
        DataStore resizedDataStore = null;
        SimpleFeatureIterator features = null;
        // All copied features are added in one transaction, committed only after every feature has
        // been built.
        DefaultTransaction transaction = new DefaultTransaction("create");
        try {
            fromDataStore = FileDataStoreFinder.getDataStore(fromUrl);
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("url", resizedURL);
            params.put("create spatial index", true);

            ShapefileDataStoreFactory dataStoreFactory = new ShapefileDataStoreFactory();

            resizedDataStore = dataStoreFactory.createNewDataStore(params);
            SimpleFeatureType resizeSchema = createFeatureType(fromDataStore.getSchema(fromDataStore.getTypeNames()[0]), maxApartSize, maxBpartSize, maxCpartSize);
            resizedDataStore.createSchema(resizeSchema);
            SimpleFeatureBuilder resizeBuilder = new SimpleFeatureBuilder(resizeSchema);


            SimpleFeatureSource featureSource = fromDataStore.getFeatureSource(fromDataStore.getTypeNames()[0]);
            features = featureSource.getFeatures().features();
            List<SimpleFeature> resizeFeatures = new ArrayList<SimpleFeature>();
            // Attributes are copied by position, which works because createFeatureType keeps the
            // source attribute order.
            while (features.hasNext()) {
                SimpleFeature next = features.next();
                List<Object> attributes = next.getAttributes();
                for (Object object : attributes) {
                    resizeBuilder.add(object);
                }
                final SimpleFeature resizeFeature = resizeBuilder.buildFeature(null);
                resizeFeatures.add(resizeFeature);
            }
            SimpleFeatureSource resizedFeatureSource = resizedDataStore.getFeatureSource(resizedDataStore.getTypeNames()[0]);
            ((SimpleFeatureStore) resizedFeatureSource).setTransaction(transaction);
            ((SimpleFeatureStore) resizedFeatureSource).addFeatures(new ListFeatureCollection(resizeSchema, resizeFeatures));
            transaction.commit();
        } catch (IOException | NoSuchElementException e) {
            System.out.println(e.getMessage());
            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.INFO, e.getMessage(), e);
            return;
        } finally {
            // The transaction, iterator and both stores are released before the renaming below.
            try {
                transaction.close();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            if (features != null) {
                features.close();
            }
            if (fromDataStore != null) {
                fromDataStore.dispose();
            }
            if (resizedDataStore != null) {
                resizedDataStore.dispose();
            }
        }


        // Every file in the folder whose name starts with the prefix is renamed, not only this
        // shapefile's set. The target is deleted first, since File.renameTo can fail when the
        // target exists.
        File[] files = parentDirectory.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(UPDATED_PREFIX);
            }
        });
        for (File file : files) {
            File parent = file.getParentFile();
            String name = file.getName();
            // Dropping the 8-character prefix from "Updated_xs.dbf" gives "xs.dbf".
            String newName = name.substring(UPDATED_PREFIX.length(), name.length());
            File f = new File(parent.getAbsolutePath() + File.separator + newName);
            f.delete();
            file.renameTo(f);
        }
    }
    private static SimpleFeatureType createFeatureType(
            SimpleFeatureType schema,
            int maxApartSize, int maxBpartSize, int maxCpartSize) {

        // Builds a schema named "Location" with the source CRS and the source attributes in the
        // same order. The geometry descriptor is kept as is, and every other attribute becomes a
        // String with the source's field length, except APART, BPART and CPART, which take the new
        // maxima. For example, a 16-wide APART with maxApartSize 22 becomes a 22-wide String
        // column.
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        builder.setName("Location");
        CoordinateReferenceSystem crs = schema.getCoordinateReferenceSystem();

        // add attributes in order
        builder.setCRS(crs); // <- Coordinate reference system

        List<AttributeDescriptor> fieldDescriptors = schema.getAttributeDescriptors();
        AttributeDescriptor ad;
        for (int i = 0; i < fieldDescriptors.size(); i++) {
            ad = fieldDescriptors.get(i);
            if (ad.getName().toString().toLowerCase().equals("the_geom")) {
                builder.add(ad);
            } else {
                int length = FeatureTypes.getFieldLength(ad);
                if (ad.getName().toString().toUpperCase().equals("APART")) {
                    length = maxApartSize;
                } else if (ad.getName().toString().toUpperCase().equals("BPART")) {
                    length = maxBpartSize;
                } else if (ad.getName().toString().toUpperCase().equals("CPART")) {
                    length = maxCpartSize;
                }
                builder.length(length).add(ad.getLocalName(), String.class);
            }
        }

        return builder.buildFeatureType();
    }

    public static void main(String[] args) throws RemoteException {

        // The RMI port comes from the arguments, falling back to 5150, and init receives it
        // together with this class's name.
        int port = getRmiPort(args, 5150);
        init(port, FiaPluginServer.class.getName());
        System.out.println("main:" + NAME + " server up and running");
    }

    @Override
    public void importData() {


        // The import dialog is posted to the Swing event thread, and the call returns at once.
        final ImportAlternativeAction action = new ImportAlternativeAction();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                action.actionPerformed(null);
            }
        };

        SwingUtilities.invokeLater(r);
    }

    @Override
    public boolean importData(ImportOptions options) throws PluginException {
        // The options are not consulted. The same dialog is posted, and true is returned before
        // the user has finished.
        importData();
        return true;
    }

    @Override
    public String getProjectName() throws RemoteException {
        // Returns null when there is no base project or it has been closed.
        return mBaseProject != null && !mBaseProject.isClosed() ? mBaseProject.getName() : null;
    }

    @Override
    public void addMap(String mapPath) throws RemoteException {
        // Works on the browser's current project. Nothing happens without one, or when the map
        // file does not exist.
        Project proj = Browser.getBrowserFrame().getCurrentProject();
        if (proj == null || proj.isNoProject()) {
            return;
        }

        RmaFile file = FileManagerImpl.getFileManager().getFile(mapPath);
        if(!file.exists()) {
            return;
        }
        MapIdentifier mapId = new MapIdentifier(mapPath,file);
        proj.addMap(mapId);
    }

    @Override
    public boolean saveProject() throws RemoteException {
        // Only the base project is saved. With none, nothing happens and true is returned.
        if(mBaseProject != null) {
            return mBaseProject.saveProject();
        }
        return true;
    }

    @Override
    public boolean closeForecast(String forecastFolder) {

        // A null or empty folder closes nothing. Otherwise the forecast project is closed when the
        // folder is its directory or any ancestor of it, and true is returned in all cases.
        if (forecastFolder == null || forecastFolder.isEmpty()) {
            return true;
        }

        if (mForecastProject != null) {
            File forecastProjectDirectory = mForecastProject.getProjectFile().getParentFile();
            File forecastFolderFile = new File(forecastFolder);
            // The folder is made absolute, so a relative folder can be compared against the
            // absolute ancestor paths.
            forecastFolder = forecastFolderFile.getAbsolutePath();
            // Example: with forecast project directory /runs/f1/fia and folder /runs/f1, the first
            // step compares /runs/f1/fia and the second step matches.
            for (File parent = forecastProjectDirectory; parent != null; parent = parent.getParentFile()) {
                if (parent.getAbsolutePath().equals(forecastFolder) == true) {
                    Project browserProject = Browser.getBrowserFrame().getCurrentProject();
                    if (mForecastProject.equals(browserProject)) {
                        Browser.getBrowserFrame().setProject(null);
                    }
                    // The browser is detached first if it shows this project. The reference is
                    // kept after closing, and getCurrentProject reloads it on demand.
                    mForecastProject.close();
                    return true;
                }
            }
        }
        return true;
    }
    /**
     * Created in a field initializer, which runs before the constructor body, so it already exists
     * when startApp registers it with the selector.
     */
    private GraphicElementSelectionEventSupport _geSupport = new GraphicElementSelectionEventSupport();

    @Override
    public void addListener(GraphicElementSelectionEventListener listener) throws RemoteException {
        _geSupport.addListener(listener);
    }

    @Override
    public void removeListener(GraphicElementSelectionEventListener listener) throws RemoteException {
        _geSupport.removeListener(listener);
    }

    @Override
    public void selectionChange(GraphicElementSelectionEvent event) throws RemoteException {
        // Listener registration and incoming selection events all go through _geSupport, with this
        // server passed as the event source.
        _geSupport.selectionChange(this, event);
    }

    @Override
    public void addToSelection(GraphicElementSelectionEvent event) throws RemoteException {
        _geSupport.addToSelection(this, event);
    }

    @Override
    public void clearSelection(GraphicElementSelectionEvent event) throws RemoteException {
        _geSupport.clearSelection(this, event);
    }

    private void setCrossSectionDataLocations(InundationConfigurationWithCrossSections ic, List<DataLocation> locations, Properties properties) throws ModelLinkingException {

        // Writes DSS links into the cross-section shapefile named by the watershed configuration,
        // and into the linking properties. The A, B and C columns are widened first whenever a
        // linked pathname part is longer than its column, because shapefile attribute columns have
        // a fixed width.
        RmaFile watershedConfigurationPath = ic.getWatershedConfigurationPath();

        WatershedConfiguration wc = new WatershedConfiguration();
        wc.setFile(watershedConfigurationPath);
        wc.readData();
        RmaFile crossSectionsFile = wc.getCrossSectionsFile();

        XSectionManager xs = new XSectionManager();
        xs.setFile(crossSectionsFile);
        xs.readData();
        String shapefileName = xs.getShapeFileName();

        URL toURL = null;

        try {
            toURL = new File(shapefileName).toURI().toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }

        DataStore dataStore = null;
        FeatureWriter<SimpleFeatureType, SimpleFeature> featureWriter = null;
        try {
            dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
            SimpleFeatureType schema = dataStore.getSchema(dataStore.getTypeNames()[0]);
            int origMaxApartSize = FeatureTypes.getFieldLength(schema.getDescriptor("APART"));
            int origMaxBpartSize = FeatureTypes.getFieldLength(schema.getDescriptor("BPART"));
            int origMaxCpartSize = FeatureTypes.getFieldLength(schema.getDescriptor("CPART"));
            int maxApartSize = origMaxApartSize;
            int maxBpartSize = origMaxBpartSize;
            int maxCpartSize = origMaxCpartSize;
            // Resize if necessary
            for (int i = 0; i < locations.size(); i++) {
                DataLocation dl = locations.get(i);
                DataLocation downStreamLocation = dl.getDownStreamLocation();
                if (downStreamLocation != null) {
                    String dssPath = downStreamLocation.getDssPath();
                    DSSPathname dssPathname = new DSSPathname(dssPath);
                    // Example: an APART column 16 wide and a linked A part "NORTH FORK RIVER
                    // BASIN" of 22 characters raise maxApartSize to 22 and trigger a resize.
                    // Unlinked locations do not count.
                    maxApartSize = Math.max(dssPathname.aPart() != null ? dssPathname.aPart().length() : 0, maxApartSize);
                    maxBpartSize = Math.max(dssPathname.bPart() != null ? dssPathname.bPart().length() : 0, maxBpartSize);
                    maxCpartSize = Math.max(dssPathname.cPart() != null ? dssPathname.cPart().length() : 0, maxCpartSize);
                }
            }

            // The store is released before the rewrite and reopened afterwards from the same URL,
            // which by then names the widened file.
            if ((maxApartSize > origMaxApartSize) || (maxBpartSize > origMaxBpartSize) || (maxCpartSize > origMaxCpartSize)) {
                DataStoreRepository.getDefault().closeDataStore(dataStore);

                resizeShapeFile(shapefileName, maxApartSize, maxBpartSize, maxCpartSize);
                dataStore = DataStoreRepository.getDefault().getDataStore(toURL);

            }


            // As with computation points, location i writes feature i, and the loop stops at the
            // shorter of the two. Each linked location's property is keyed by the feature's
            // LOCATION and holds index,model,downstream name,downstream parameter,F part, the
            // layout loadCrossSectionDataLocations reads.
            featureWriter = dataStore.getFeatureWriter(dataStore.getTypeNames()[0], Transaction.AUTO_COMMIT);
            for (int idx = 0; featureWriter.hasNext()
                    && idx < locations.size(); idx++) {
                DataLocation dl = locations.get(idx);
                DataLocation downStreamLocation = dl.getDownStreamLocation();
                SimpleFeature next = featureWriter.next();
                if (downStreamLocation != null) {
                    String dssPath = downStreamLocation.getDssPath();
                    DSSPathname dssPathname = new DSSPathname(dssPath);
                    Object attribute = next.getAttribute("LOCATION");
                    String locationName = attribute != null ? attribute.toString() : "";


                    String value = dssPathname.aPart();
                    next.setAttribute("APART", value != null && !value.isEmpty() ? value : " ");
                    value = dssPathname.bPart();
                    next.setAttribute("BPART", value != null && !value.isEmpty() ? value : " ");
                    value = dssPathname.cPart();
                    next.setAttribute("CPART", value != null && !value.isEmpty() ? value : " ");

                    featureWriter.write();
                    String fpart = dssPathname.fPart();
                    properties.setProperty(locationName,
                            Integer.toString(dl.getPrevModelIndex()) + "," + dl.getModelToLinkTo() + "," + downStreamLocation.getName() + "," + downStreamLocation.getParameter() + "," + (fpart != null ? fpart : ""));
                    // The configuration keeps a single E part, so the last linked location's E
                    // part applies to every cross section.
                    ic.setEPart(dssPathname.ePart());

                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
            throw new ModelLinkingException(ex.getMessage());
        } finally {
            if (featureWriter != null) {
                try {
                    featureWriter.close();
                } catch (IOException e) {
                    Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
                }
            }
            if (dataStore != null) {
                DataStoreRepository.getDefault().closeDataStore(dataStore);
            }
        }
    }

    private List<DataLocation> loadCrossSectionDataLocations(InundationConfigurationWithCrossSections icWithCrossSections, ModelAlternative modelAlt, Properties properties) {
        // Builds one location per cross-section feature, in shapefile order, which is the same
        // order setCrossSectionDataLocations pairs by position. Each pathname combines the
        // feature's A, B and C columns and the configuration's E part. For linked features, fields
        // 2 and 3 of the property keyed by LOCATION name the downstream location and parameter,
        // and field 4 gives the F part.
        String ePart = icWithCrossSections.getEPart();
        List<DataLocation> list = new ArrayList<DataLocation>();
        RmaFile watershedConfigurationPath = icWithCrossSections.getWatershedConfigurationPath();

        WatershedConfiguration wc = new WatershedConfiguration();
        wc.setFile(watershedConfigurationPath);
        wc.readData();
        RmaFile crossSectionsFile = wc.getCrossSectionsFile();

        XSectionManager xs = new XSectionManager();
        xs.setFile(crossSectionsFile);
        xs.readData();
        String shapefileName = xs.getShapeFileName();

        URL toURL = null;

        try {
            toURL = new File(shapefileName).toURI().toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
            // A bad URL or a read error returns the immutable empty list, discarding any features
            // already read.
            return Collections.EMPTY_LIST;
        }

        DataStore dataStore = null;
        SimpleFeatureIterator featuresIter = null;
        try {
            dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
            String[] typeNames = dataStore.getTypeNames();
            SimpleFeatureSource featureSource = dataStore.getFeatureSource(typeNames[0]);
            SimpleFeatureCollection features = featureSource.getFeatures();
            featuresIter = features.features();
            while (featuresIter.hasNext()) {
                DSSPathname pathname = new DSSPathname();
                SimpleFeature next = featuresIter.next();
                Object attribute = next.getAttribute("LOCATION");
                String location = attribute != null ? attribute.toString() : "";
                attribute = next.getAttribute("APART");
                pathname.setAPart(attribute != null ? attribute.toString() : "");
                attribute = next.getAttribute("BPART");
                pathname.setBPart(attribute != null ? attribute.toString() : "");
                attribute = next.getAttribute("CPART");
                pathname.setCPart(attribute != null ? attribute.toString() : "");
                attribute = next.getAttribute("PARAMETER");
                String parameter = attribute != null ? attribute.toString() : "";
                pathname.setEPart(ePart != null ? ePart : "");
                DataLocation dataLocation = new DataLocation(modelAlt, location, parameter);
                String property = properties.getProperty(location);
                if (property != null) {
                    String[] split = property.split(",");
                    if (split != null && split.length > 0) {
                        dataLocation.setPrevModelIndex(RMAIO.parseInt(split[0], 0));
                    }
                    if (split != null && split.length > 1) {
                        dataLocation.setModelToLinkTo(split[1]);
                    }
                    String locName = "";
                    String param = "";
                    if (split != null && split.length > 2) {
                        locName = split[2];
                    }
                    if (split != null && split.length > 3) {
                        param = split[3];
                    }
                    if (split != null && split.length > 4) {
                        pathname.setFPart(split[4]);
                    }
                    DataLocation downstreamLocation = new DataLocation(modelAlt, locName, param);
                    downstreamLocation.setDssPath(pathname.toString());
                    dataLocation.setDownstreamLocation(downstreamLocation);
                }
                list.add(dataLocation);
            }
        } catch (IOException ex) {
            Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
            return Collections.EMPTY_LIST;
        } finally {
            if (featuresIter != null) {
                featuresIter.close();
            }
            if (dataStore != null) {
                DataStoreRepository.getDefault().closeDataStore(dataStore);
            }
        }
        return list;
    }

    private List<DataLocation> getGridsDataLocations(InundationConfigurationWithGrids gridsIc, ModelAlternative modelAlt, Properties properties) {
        List<DataLocation> list = new ArrayList<DataLocation>();
        // Offers one file location per grid the configuration uses, in a fixed order: agriculture
        // arrival, agriculture duration, depth-velocity, depth, life-loss arrival, life-loss
        // duration. All are named "Grid From File", so name plus parameter forms the keys compute
        // reads.
        if (gridsIc.useAgricultureArrival()) {
            list.add(new FileDataLocation(modelAlt, "Grid From File", "Arrival Time (0ft hrs)"));
        }
        if (gridsIc.useAgricultureDuration()) {
            list.add(new FileDataLocation(modelAlt, "Grid From File", "Duration"));
        }
        if (gridsIc.useDepthVelocityGrid()) {
            list.add(new FileDataLocation(modelAlt, "Grid From File", "DV"));
        }
        if (gridsIc.useInundationGrid()) {
            list.add(new FileDataLocation(modelAlt, "Grid From File", "Depth (Max)"));
        }
        if (gridsIc.useLifeLossArrival()) {
            list.add(new FileDataLocation(modelAlt, "Grid From File", "Arrival Time (2ft hrs)"));
        }
        if (gridsIc.useLifeLossDuration()) {
            list.add(new FileDataLocation(modelAlt, "Grid From File", "Life Loss Duration"));
        }

        // A linked entry's stored path is resolved against the run directory, or against two
        // levels above the base project file when there is none, which is the inverse of
        // setDataLocations. For example, stored ras/d.tif and run directory /runs/f1 give
        // /runs/f1/ras/d.tif, while an absolute stored path is kept as is.
        for (DataLocation dataLocation : list) {
            String property = properties.getProperty(dataLocation.getName() + "-" + dataLocation.getParameter());
            if (property != null) {
                String[] split = property.split(",");
                int prevModelIndex = split.length > 0 ? RMAIO.parseInt(split[0], 0) : 0;
                String modelToLinkTo = split.length > 1 ? split[1] : "";
                String downstreamName = split.length > 2 ? split[2] : "";
                String fileName = split.length > 3 ? split[3] : "";
                String parameter = split.length > 4 ? split[4] : "";
                dataLocation.setPrevModelIndex(prevModelIndex);
                dataLocation.setModelToLinkTo(modelToLinkTo);
                FileDataLocation downstreamLocation = new FileDataLocation(modelAlt, downstreamName, parameter);
                hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
                if (computeOptions != null && computeOptions.getRunDirectory() != null) {
                    Path runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
                    Path gridFile = Paths.get(fileName);
                    fileName = runDirectoryPath.resolve(gridFile).toString();
                } else {
                    // Get the linked forecast directory.
                            // The sequencial set of directories will be the same for the forecast directroy as the cwms project directory
                            File projectDirectory = mBaseProject.getProjectFile().getParentFile();
                            File cwmsDirectory = projectDirectory.getParentFile();
                    Path runDirectoryPath = cwmsDirectory.toPath();
                    fileName = runDirectoryPath.resolve(fileName).toString();
                    
                }
                downstreamLocation.setFilename(fileName != null ? fileName : "");
                dataLocation.setDownstreamLocation(downstreamLocation);
            }
        }

        return list;
    }

    /**
     * An inner, non-static exception. Because it extends IOException, getLinkedFileProperty can
     * declare just IOException, and compute catches it ahead of the general IOException to report
     * its message without a stack trace.
     */
    public class ModelLinkingComputeException extends IOException { 
        public ModelLinkingComputeException(String msg) {
            super(msg);
        }
    }
    
    /**
     * The characters userNameToFileName replaces. '%' is among them, so a sanitized event name
     * never contains '%'.
     */
    public static char[] invalidFileNameChars = {'?', '\\', '/', '*', 
    '"', '<', '>', '|', '/', '&', ';', '\'', '`', '[', ']', '(', ')', ':', '%', '!', '~' };

    /**
     * Converts a name into a file name by replacing invalid characters
     * with the replacement character.
     * @param userName
     * @param replacementChar
     * @return fileName
     */
        private static String userNameToFileName(String userName, char replacementChar)
        {
            // Null and empty names are returned unchanged. Each character found in the list is
            // replaced in place, and all others are kept, so "Run:1/A" with '_' gives "Run_1_A".
            if (userName == null || userName.length() < 1)
            {
                return userName;
            }
            StringBuffer fileName = new StringBuffer(userName);
            int len = invalidFileNameChars.length;
            for (int i = 0; i < fileName.length(); i++)
            {
                char c = fileName.charAt(i);
                for (int j = 0; j < len; j++)
                {
                    if (c == invalidFileNameChars[j])
                    {
                        fileName.setCharAt(i, replacementChar);
                        break;
                    }
                }
            }
            return fileName.toString();
        }
    
}
