// Stand-in for the host's map element, sent across RMI.
package hec2.map;

import hec2.plugin.model.ModelAlternative;
import java.io.Serializable;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Plain serializable holder: setters store values unchecked, and allowsEditing can be set but has
 * no getter in this stub.
 */
public class GraphicElement implements Serializable {
    private String _name;
    private int _priority;
    private String _programName;
    private boolean _allowsEditing;
    private ModelAlternative _modelAlternative;
    private CoordinateReferenceSystem _crs;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int getPriority() {
        return _priority;
    }

    public void setPriority(int priority) {
        _priority = priority;
    }

    public String getProgramName() {
        return _programName;
    }

    public void setProgramName(String programName) {
        _programName = programName;
    }

    public void setAllowsEditing(boolean allowsEditing) {
        _allowsEditing = allowsEditing;
    }

    public ModelAlternative getModelAlternative() {
        return _modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative) {
        _modelAlternative = modelAlternative;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return _crs;
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
        _crs = crs;
    }
}
