// Stand-in for the host's model alternative; a forecast one carries compute options.
package hec2.plugin.model;

import java.io.Serializable;

/**
 * Serializable holder with no checks; toString joins program and name with a colon, so an unset
 * field prints as "null".
 */
public class ModelAlternative implements Serializable {
    private String _name;
    private String _description;
    private String _filename;
    private String _program;
    private ComputeOptions _computeOptions;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getFilename() {
        return _filename;
    }

    public void setFilename(String filename) {
        _filename = filename;
    }

    public String getProgram() {
        return _program;
    }

    public void setProgram(String program) {
        _program = program;
    }

    public ComputeOptions getComputeOptions() {
        return _computeOptions;
    }

    public void setComputeOptions(ComputeOptions computeOptions) {
        _computeOptions = computeOptions;
    }

    @Override
    public String toString() {
        return _program + ":" + _name;
    }
}
