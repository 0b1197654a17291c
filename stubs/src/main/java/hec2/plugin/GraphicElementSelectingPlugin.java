// Stand-in for the host's interface of a plug-in that shares map selections.
package hec2.plugin;

import hec.map.selection.GraphicElementSelectionEventListener;

public interface GraphicElementSelectingPlugin {
    GraphicElementSelectionEventListener getSelectionListener();

    void addListener(GraphicElementSelectionEventListener listener);

    void removeListener(GraphicElementSelectionEventListener listener);
}
