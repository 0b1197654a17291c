/*
 * Imports one FIA alternative file, chosen by the user, into the project open in the host browser.
 * The file is copied before anything else happens, so the alternative that is read and added is
 * the project's copy, not the source. The project is then saved.
 */
package hec2.fia.plugins.rts.server.actions;

import com.rma.client.Browser;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.fia.alternative.model.Alternative;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.util.RMAIO;

/**
 * Asks for an alternative file, copies it into the open project's alternatives folder, adds it to
 * the project and saves the project.
 */
public class ImportAlternativeAction extends AbstractAction
{
    public ImportAlternativeAction()
    {
        super("Import Alternative...");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Project project = Browser.getBrowserFrame().getCurrentProject();
        // A null project and one that reports isNoProject both stop here, before any dialog opens.
        if (project == null || project.isNoProject())
        {
            RMAIO.postWarning(null, "Open a project before importing an alternative.");
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // The all-files filter is turned off, so only files with the alternative extension can be
        // picked.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("FIA Alternatives (*." + Alternative.EXTENSION + ")", Alternative.EXTENSION));
        if (chooser.showOpenDialog(Browser.getBrowserFrame()) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File source = chooser.getSelectedFile();
        // The copy keeps the source's file name inside <project directory>/alternatives, and any
        // file of that name there is overwritten.
        File copy = new File(new File(project.getProjectDirectory(), "alternatives"), source.getName());
        try
        {
            Files.createDirectories(copy.getParentFile().toPath());
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            // When the copy fails, nothing is added to the project and it is not saved.
            RMAIO.postError(null, "Import Alternative", ex.getMessage());
            return;
        }
        // The alternative reads from the copy, so its file lies inside the project.
        Alternative alternative = new Alternative();
        alternative.setFile(new RmaFile(copy.getPath()));
        alternative.readData();
        project.addManager(alternative);
        project.saveProject();
    }
}
