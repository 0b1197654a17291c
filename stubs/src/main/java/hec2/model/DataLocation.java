// Stand-in for the host's model-linking location: a model alternative's location and parameter, linked to a location upstream.
package hec2.model;

import hec2.plugin.model.ModelAlternative;
import java.io.Serializable;

/**
 * Serializable holder whose name is fixed at construction; the downstream link is a plain field,
 * so serializing one location also writes every location reachable through that chain.
 */
public class DataLocation implements Serializable {
    private ModelAlternative _modelAlternative;
    private final String _name;
    private String _parameter;
    private int _prevModelIndex;
    private String _modelToLinkTo;
    private String _dssPath;
    private DataLocation _downstreamLocation;

    public DataLocation(ModelAlternative modelAlternative, String name, String parameter) {
        _modelAlternative = modelAlternative;
        _name = name;
        _parameter = parameter;
    }

    public ModelAlternative getModelAlternative() {
        return _modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative) {
        _modelAlternative = modelAlternative;
    }

    public String getName() {
        return _name;
    }

    public String getParameter() {
        return _parameter;
    }

    public void setParameter(String parameter) {
        _parameter = parameter;
    }

    public int getPrevModelIndex() {
        return _prevModelIndex;
    }

    public void setPrevModelIndex(int prevModelIndex) {
        _prevModelIndex = prevModelIndex;
    }

    public String getModelToLinkTo() {
        return _modelToLinkTo;
    }

    public void setModelToLinkTo(String modelToLinkTo) {
        _modelToLinkTo = modelToLinkTo;
    }

    public String getDssPath() {
        return _dssPath;
    }

    public void setDssPath(String dssPath) {
        _dssPath = dssPath;
    }

    public DataLocation getDownStreamLocation() {
        return _downstreamLocation;
    }

    public void setDownstreamLocation(DataLocation downstreamLocation) {
        _downstreamLocation = downstreamLocation;
    }
}
