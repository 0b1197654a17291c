// Stand-in for the host's model-linking location held in a file.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

public class FileDataLocation extends DataLocation {
    private String _filename;

    public FileDataLocation(ModelAlternative modelAlternative, String name, String parameter) {
        super(modelAlternative, name, parameter);
    }

    public String getFilename() {
        return _filename;
    }

    public void setFilename(String filename) {
        _filename = filename;
    }
}
