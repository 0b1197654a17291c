// Stand-in for the application's project factory: creating or opening a project makes it the browser's project.
package hec2.fia.factories;

import com.rma.client.Browser;
import com.rma.io.RmaFile;
import com.rma.model.Project;
import hec2.fia.model.FiaProject;
import java.io.File;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class NewFiaProjectFactory {
    public Project createProject(String name, String description, int units, CoordinateReferenceSystem crs, RmaFile directory) {
        FiaProject project = new FiaProject(name, new RmaFile(new File(directory, name + "." + FiaProject.PROJECT_EXTENSION).getPath()));
        project.setDescription(description);
        project.setUnits(units);
        if (crs != null) {
            project.setCoordinateReferenceSystem(crs);
        }
        if (!project.saveProject()) {
            return null;
        }
        return openProject(project.getProjectFile());
    }

    public Project openProject(RmaFile projectFile) {
        FiaProject project = new FiaProject(null, projectFile);
        project.loadProjectFile();
        Browser.getBrowserFrame().setProject(project);
        return project;
    }
}
