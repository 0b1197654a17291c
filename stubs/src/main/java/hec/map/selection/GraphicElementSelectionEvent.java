// Stand-in for the host's selection event: the graphic elements that were selected.
package hec.map.selection;

import hec2.map.GraphicElement;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraphicElementSelectionEvent implements Serializable {
    private final List<GraphicElement> _elements;

    public GraphicElementSelectionEvent(List<GraphicElement> elements) {
        _elements = new ArrayList<>(elements);
    }

    public List<GraphicElement> getElements() {
        return _elements;
    }
}
