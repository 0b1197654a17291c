// Stand-in for the application's project (see com.rma.model.Project for the file).
package hec2.fia.model;

import com.rma.io.RmaFile;
import com.rma.model.Project;

public class FiaProject extends Project {
    public static final String PROJECT_EXTENSION = "prj";

    public FiaProject(String name, RmaFile projectFile) {
        super(projectFile);
        if (name != null) {
            _props.setProperty("name", name);
        }
    }
}
