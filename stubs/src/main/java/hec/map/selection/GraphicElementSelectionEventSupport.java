// Stand-in for the host's selection hub: hands each event to every listener except one equal to the source.
package hec.map.selection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class GraphicElementSelectionEventSupport implements GraphicElementSelectionEventListener {
    private final List<GraphicElementSelectionEventListener> _listeners = new CopyOnWriteArrayList<>();

    public void addListener(GraphicElementSelectionEventListener listener) {
        _listeners.add(listener);
    }

    public void removeListener(GraphicElementSelectionEventListener listener) {
        _listeners.remove(listener);
    }

    private void fire(Object source, Consumer<GraphicElementSelectionEventListener> call) {
        for (GraphicElementSelectionEventListener listener : _listeners) {
            if (!listener.equals(source)) {
                call.accept(listener);
            }
        }
    }

    @Override
    public void selectionChange(Object source, GraphicElementSelectionEvent event) {
        fire(source, l -> l.selectionChange(source, event));
    }

    @Override
    public void addToSelection(Object source, GraphicElementSelectionEvent event) {
        fire(source, l -> l.addToSelection(source, event));
    }

    @Override
    public void clearSelection(Object source, GraphicElementSelectionEvent event) {
        fire(source, l -> l.clearSelection(source, event));
    }
}
