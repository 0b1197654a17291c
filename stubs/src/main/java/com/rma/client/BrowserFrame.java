// Stand-in for the application's main window: its current project is the current project, named in its title.
package com.rma.client;

import com.rma.model.Project;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class BrowserFrame extends JFrame {
    private final String _appName;
    private final JMenu _reopenMenu = new JMenu("Reopen");

    public BrowserFrame(String appName) {
        super(appName);
        _appName = appName;
        setJMenuBar(new JMenuBar());
        setSize(640, 480);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public JMenu getReopenMenu() {
        return _reopenMenu;
    }

    public Project getCurrentProject() {
        return Project.getCurrentProject();
    }

    public void setProject(Project project) {
        Project.setCurrentProject(project);
        showProjectName();
    }

    private void showProjectName() {
        Project project = Project.getCurrentProject();
        setTitle(project == null || project.isNoProject() ? _appName : _appName + " - " + project.getName());
    }

    @Override
    public void setVisible(boolean visible) {
        showProjectName();
        super.setVisible(visible);
    }

    public void closeProjectAction(Project project) {
        if (project != null) {
            project.close();
        }
        setProject(null);
    }

    public void exit() {
        if (Browser.canExitJVM()) {
            System.exit(0);
        }
        setVisible(false);
    }
}
