/*
 * Runs the client half of a plugin whose work happens in a separate Java server process reached
 * over RMI, and passes graphic elements, imports, edit actions and selection events between the
 * host application and that server. The constructor sets the plugin's program-order entry and
 * name, registers it with RtsPluginManager and then starts the server straight away. getExeFile
 * and getConfigFileTemplate each use a file from the working directory when one exists, and
 * otherwise copy one out of the jar into a shared temp directory. All selection traffic passes
 * through one shared GraphicElementSelectionEventSupport. Remote failures are logged, not
 * rethrown.
 */
package hec2.fia.plugins.rts;

import hec.map.selection.GraphicElementSelectionEventListener;
import hec.map.selection.GraphicElementSelectionEventSupport;

import hec2.map.GraphicElement;
import hec2.model.ProgramOrderItem;
import hec2.plugin.ClientServerPlugin;
import hec2.plugin.GraphicElementSelectingPlugin;
import hec2.plugin.event.selection.RmiGraphicElementSelection;
import hec2.plugin.event.selection.RmiGraphicElementSelectionCallback;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.plugin.event.selection.RmiSelectionWrapper;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.actions.PluginImportAction;
import hec2.rts.plugin.java.AbstractRtsJavaClientPlugin;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import rma.util.RMAIO;

public class FiaPluginClient extends AbstractRtsJavaClientPlugin implements GraphicElementSelectingPlugin, ClientServerPlugin
{

    /**
     * Building the object also starts the server, so the program-order item and name are set, and
     * the plugin is registered, before startServer runs. A false result or an exception is only
     * logged, which leaves a constructed client with no running server.
     */
    public FiaPluginClient(int port)
    {
        super(port);
        setProgramOrderItem(new ProgramOrderItem("FIA", FiaPluginI18n.getI18n("Plugin.FIA.Description").getText(), true,
                3, FiaPluginI18n.getI18n("Plugin.FIA.ShortName").getText(),
                FiaPluginI18n.getI18n("Plugin.FIA.Icon").getText()));
        setName(FiaPluginI18n.getI18n("Plugin.FIA").getText());
        RtsPluginManager.register(this);
        try
        {
            if (!startServer())
            {
                Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, "Could not start FIAPlugin Server!");
            }
        } catch (Exception e)
        {
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, "Could not start FIAPlugin Server!", e);
        }

    }


    /**
     * No extra work is done after the server comes up.
     */
    @Override
    protected void serverStarted()
    {

    }
   /**
    * Hub for selection events. The host's listeners and, when the server supports it, the wrapped
    * server are registered here. The RMI callback delivers selections made on the server into it.
    */
   private  GraphicElementSelectionEventSupport _geSupport = new GraphicElementSelectionEventSupport();

    @Override
    protected void hookupSelectionCallbacks()
    {
        try
        {
            // if the server supports this rmi interface, then there
            // is a method by which we can add a callback.
            // it turns out that the server will call us, the client
            // when something is selected in the java server.
            if ( _javaServer instanceof RmiGraphicElementSelectionNotifier )
            {
                System.out.println("ResSim:Adding ge selection callback in server.");
                RmiGraphicElementSelectionNotifier gePlugin = (RmiGraphicElementSelectionNotifier)_javaServer;

                RmiGraphicElementSelectionCallback callbackCookie = new RmiGraphicElementSelectionCallback();
                // wire the callback up to the "gui" selection listeners.
                callbackCookie.setDestination( _geSupport );
                RmiSelectionWrapper wrappedCookie = new RmiSelectionWrapper(callbackCookie);
                gePlugin.addListener( wrappedCookie );

                // The server is added as a listener only when it can also receive selections,
                // which makes selection flow both ways. Without this branch, selections travel
                // only from the server to the client.
                if ( _javaServer instanceof RmiGraphicElementSelection )
                {
                    System.out.println("FIA:Adding selection call forwarding for ressim server.");
                    RmiGraphicElementSelection rmiSelection = (RmiGraphicElementSelection)_javaServer;
                    RmiSelectionWrapper wrappedServer = new RmiSelectionWrapper(rmiSelection);
                    // since it is on the server side, we need to make the server a listener of the gui selection
                    _geSupport.addListener( wrappedServer );
                    // selections arriving through the callback are attributed to the wrapped server
                    callbackCookie.setSource( wrappedServer );

                }
            }
        }
         catch ( RemoteException e )
         {
             // A failed remote registration is only logged and is not retried, so selection
             // linking may be partly set up or missing.
             Logger.getLogger(FiaPluginClient.class.getName()).log(Level.WARNING, "Caught RemoteException" , e);
         }
    }

    

    public String getAppRegistryVersion()
    {
        return "3.0+";
    }

    @Override
    public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt)
    {
        // A null from the base class becomes Collections.EMPTY_LIST, so callers can iterate
        // without a null check. That list is immutable, so callers must not add to it.
        List<GraphicElement> elements = super.getGraphicElements(modelAlt);
        if(elements == null)
        {
            elements = Collections.EMPTY_LIST;
        }
        return elements;
    }

    public static void main(String[] args) throws InterruptedException, InvocationTargetException
    {
        // Fixed port 5150. The constructor launches the server, so nothing else is needed here.
        new FiaPluginClient(5150);
    }

    @Override
    protected String getInstalledConfigFileName()
    {
        // RTS config file.
        return "HEC-FIA.config";
    }
    private String getFiaPluginTmpDir()
    {
        // java.io.tmpdir may end with a separator or not: "/tmp" and "/tmp/" both give
        // "/tmp/FIA-Plugin/rts/". The result ends with a separator so file names can be joined onto it.
        return new File(System.getProperty("java.io.tmpdir"), "FIA-Plugin" + "/" + "rts").getPath()+File.separator;
    }
    @Override
    protected String getConfigFileTemplate()
    {
        String tfile = "fiaserver.template";
        // first, look in the current directory for this template
        
        File cwmsSuppliedTemplateFile = new File( tfile );
        // A relative name resolves against the working directory. A template found there is
        // returned by that relative name, unchanged and without any classpath lines appended.
        if( cwmsSuppliedTemplateFile.exists() )
        {
            System.out.println("FIA: Using CWMS Supplied template file: "+cwmsSuppliedTemplateFile.getAbsolutePath());
            return tfile;
        }
        // ok, CWMS didn't supply this, so we need to look in the jar and write it out to disk.
        // create a tmp directory since we have to move some of these out of the jar anyway
        String tmpDir = getFiaPluginTmpDir();
        // The returned path names both the file that receives the lines appended below and the
        // value this method returns.
        String templateFileStr = Util.copyFileFromResources("hec2/fia/plugins/rts/fiaserver.template", tmpDir);
        File templateFile = new File( templateFileStr );
        
        System.out.println("FIA: CWMS Supplied template file not found: "+cwmsSuppliedTemplateFile.getAbsolutePath());
        System.out.println("FIA: Using template file supplied in FIA Plugin Jar: "+templateFile.getAbsolutePath());
        
       
        // The stream opens in append mode, so the ADDPATH and ADDJAR lines follow the copied
        // template text. Try-with-resources closes the writer before the channel, which flushes
        // the lines before the path is returned.
        try (
            WritableByteChannel newChannel = Channels.newChannel(new FileOutputStream(templateFile, true));
            Writer newWriter = Channels.newWriter(newChannel, Charset.defaultCharset().newEncoder(), -1);
        )
        {
            // get all of the directories on our java classpath
            String separator = System.getProperty("path.separator");
            String classpath = System.getProperty("java.class.path");
            // The separator is used as a regex, and neither ':' nor ';' is special in one. An
            // empty classpath gives a single empty entry, which fails exists() and is skipped.
            String[] values = classpath.split(separator);
            for( String fileStr : values)
            {
                // append classpath directories and the plugin-related jars to the template
                File f = new File(fileStr);
                // Missing entries are skipped. A directory becomes an ADDPATH line. A file becomes
                // an ADDJAR line only when its lowercased name contains one of the four markers,
                // tested in order, so a name that matches several markers is written once.
                // Example: /lib/FIA-Client.jar lowercases to fia-client.jar, matches "fia" and
                // yields "ADDJAR /lib/FIA-Client.jar".
                if( f.exists() )
                {
                    if( f.isDirectory())
                    {
                        newWriter.append("ADDPATH " + f.getAbsolutePath()+"\n");
                    }
                    else if ( f.isFile() && f.getName().toLowerCase().contains("hecnfpluginapi")){
                        newWriter.append("ADDJAR " + f.getAbsolutePath()+"\n");
                    }
                    else if ( f.isFile() && f.getName().toLowerCase().contains("fia")){
                        newWriter.append("ADDJAR " + f.getAbsolutePath()+"\n");
                    }
                    else if ( f.isFile() && f.getName().toLowerCase().contains("rtspluginapi")){
                        newWriter.append("ADDJAR " + f.getAbsolutePath()+"\n");
                    }
                    else if ( f.isFile() && f.getName().toLowerCase().contains("rts.jar")){
                        newWriter.append("ADDJAR " + f.getAbsolutePath()+"\n");
                    }                
                }      
            }

        }
        catch (FileNotFoundException ex)
        {
            // Write failures are only logged, and the copied template path is still returned even
            // though it may lack the appended lines.
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, null, ex);
        }
        return templateFileStr;
    }

    @Override
    public String getExeFile()
    {
        // Same lookup order as the template: a javaserver.exe in the working directory is returned
        // by its relative name, and otherwise the copy extracted from the jar into the temp
        // directory is used.
        String tfile = "javaserver.exe";
        // first, look in the current directory for this executable
        File cwmsSuppliedJavaServerExe = new File( tfile );
        if( cwmsSuppliedJavaServerExe.exists() )
        {
            System.out.println("FIA: Using CWMS Supplied Java Server EXE: "+cwmsSuppliedJavaServerExe.getAbsolutePath());
            return tfile;
        }
        else
        {
            String tmpDir = getFiaPluginTmpDir();
            String file = Util.copyFileFromResources("hec2/fia/plugins/rts/javaserver.exe", tmpDir);
            File fiaJavaServer = new File(file);
        
            System.out.println("FIA: WAT Supplied Java Server EXE does not exist: "+cwmsSuppliedJavaServerExe.getAbsolutePath());
            System.out.println("FIA: Using Java Server EXE supplied in FIA Plugin Jar: "+fiaJavaServer.getAbsolutePath());
            // Only the extracted copy is marked for removal at normal JVM exit. An executable
            // supplied in the working directory is left in place.
            fiaJavaServer.deleteOnExit();
            return file;
        }
        

   }

    @Override
    protected boolean shouldUseAppPrefVersionOnly()
    {
        return false;
    }

    @Override
    public String getAppRegistryName()
    {
        return "FIA" ;
    }


    @Override
    public String getVersion()
    {
        return "3.1";
    }

    @Override
    public boolean canImport()
    {
        return true;
    }

    /**
     * Editing a whole alternative does nothing here. Per-item edits go through editAction.
     */
    @Override
    public void editAlternative(ModelAlternative modelAlt)
    {
    }

    /**
     * Shared by editAction. Other methods fetch their logger at the point of use.
     */
    private static final Logger logger = Logger.getLogger(FiaPluginClient.class.getName());

    @Override
    public void editAction(String action, ModelAlternative modelAlt)
    {

        // The action is forwarded only when isServerAlive(true) holds and the server implements
        // RtsJavaPluginServer. Otherwise it is dropped without any message.
        if ( isServerAlive( true ) )
        {
            if ( _javaServer instanceof RtsJavaPluginServer )
            {
                RtsJavaPluginServer server = (RtsJavaPluginServer)_javaServer;
                try
                {
                    server.editAction( action, modelAlt );
                } catch (RemoteException re)
                {
                    // Both RemoteException and any other exception are logged at SEVERE and
                    // swallowed, so a failed edit does not propagate to the caller.
                    logger.log(Level.SEVERE, re.getMessage(), re);
                } catch( Exception e )
                {
                    logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }

    }

    /**
     * Map additions and removals are ignored by this plugin.
     */
    @Override
    public void addMap(String mapPath)
    {

    }

    @Override
    public void removeMap(String mapPath)
    {

    }

    @Override
    public boolean displayEditor(GraphicElement element)
    {
         return super.displayEditor( element );
    }

    @Override
    public void importData()
    {
        // Returns quietly when no server is available, and again below when checkProjectOpened
        // reports no open project.
        RtsJavaPluginServer server = getJavaPluginServer();
        if (server == null)
        {
            return;
        }
        try
        {
            if (! checkProjectOpened()) return;
            server.importData();
            // The host's node is refreshed only after the server import returns without an
            // exception.
            PluginImportAction.updateNodeAfterImport( this );
        }
        catch (RemoteException e)
        {
            // Failures are printed to the console and also logged, and nothing is rethrown.
            System.out.println("importData" + this.getName() + ":RemoteException " + e );
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
        catch (Exception e) {
            System.out.println("importData" + this.getName() + ":Exception " + e );
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public GraphicElementSelectionEventListener getSelectionListener()
    {
        // Returning the hub means selections pushed in by the host reach every registered
        // listener, including the wrapped server once hookupSelectionCallbacks has added it.
        return _geSupport;
    }

    @Override
    public void addListener(GraphicElementSelectionEventListener listener)
    {
        // Registration and removal go straight to the shared hub.
        _geSupport.addListener(listener);
    }


    @Override
    public void removeListener(GraphicElementSelectionEventListener listener)
    {
        _geSupport.removeListener(listener);
    }


    /**
     * Calls out to the java plugin server to get the directory containing data files for the java plugin server
     */
    public String getDirectory()
    {
        try
        {
            // Unlike editAction, this calls the server with no liveness check.
            return _javaServer.getDirectory();
        }
        catch (RemoteException ex)
        {
           // On a remote failure the error is logged and also shown in a dialog, and an empty
           // string is returned in place of a directory.
           Logger.getLogger(FiaPluginClient.class.getName()).log(Level.WARNING, ex.getMessage(), ex);
           RMAIO.postError(null, "FIA Plugin", ex.getMessage());
        }
        return "";
    }
    private static class JFrameTester extends JFrame
    {

        public JFrameTester()
        {
        }

        public void startServer()
        {
        }
    }

    @Override
    public boolean isServerAlive()
    {
        // The no-argument form checks with false, whereas editAction passes true.
        return isServerAlive( false );
    }



}
