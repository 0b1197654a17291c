// Stand-in for the desktop flood-impact application: main builds its browser window with the File menu.
package hec2.fia;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.client.BrowserFrame;
import com.rma.io.RmaFile;
import com.rma.model.Project;
import hec2.fia.factories.NewFiaProjectFactory;
import hec2.fia.model.FiaProject;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FIA {
    public static void main(String[] args) {
        BrowserFrame frame = new BrowserFrame("FIA");
        JMenu file = new JMenu("File");
        file.add(new BrowserAction("openProjectAction", "Open Project...", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("FIA Projects", FiaProject.PROJECT_EXTENSION));
            if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                new NewFiaProjectFactory().openProject(new RmaFile(chooser.getSelectedFile().getPath()));
            }
        }));
        file.add(new BrowserAction("newProjectAction", "New Project...", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            String name = JOptionPane.showInputDialog(frame, "Project name");
            if (name != null && chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
                new NewFiaProjectFactory().createProject(name, "", 0, null, new RmaFile(chooser.getSelectedFile().getPath()));
            }
        }));
        file.add(new BrowserAction("closeProjectAction", "Close Project", () -> frame.closeProjectAction(frame.getCurrentProject())));
        file.add(new BrowserAction("saveProjectAction", "Save Project", () -> {
            Project project = frame.getCurrentProject();
            if (project != null && !project.isNoProject()) {
                project.saveProject();
            }
        }));
        file.addSeparator();
        file.add(frame.getReopenMenu());
        file.add(new BrowserAction("exitAction", "Exit", frame::exit));
        frame.getJMenuBar().add(file);
        Browser.setBrowserFrame(frame);
    }
}
