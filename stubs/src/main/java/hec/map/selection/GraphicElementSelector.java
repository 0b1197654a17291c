// Stand-in for the application map's selector: a selection made in the map is handed to its listeners.
package hec.map.selection;

public class GraphicElementSelector extends GraphicElementSelectionEventSupport {
    private static final GraphicElementSelector INSTANCE = new GraphicElementSelector();

    public static GraphicElementSelector getInstance() {
        return INSTANCE;
    }
}
