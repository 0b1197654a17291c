// Stand-in for the host's selection listener.
package hec.map.selection;

public interface GraphicElementSelectionEventListener {
    void selectionChange(Object source, GraphicElementSelectionEvent event);

    void addToSelection(Object source, GraphicElementSelectionEvent event);

    void clearSelection(Object source, GraphicElementSelectionEvent event);
}
