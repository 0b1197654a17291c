// Stand-in for the host's remote callback: selections arriving over RMI go to its destination, from its source.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Forwards each remote call to the destination with the stored source, which is itself until
 * setSource; a call before setDestination throws NullPointerException.
 */
public class RmiGraphicElementSelectionCallback extends UnicastRemoteObject implements RmiGraphicElementSelection {
    private GraphicElementSelectionEventListener _destination;
    private Object _source = this;

    public RmiGraphicElementSelectionCallback() throws RemoteException {
    }

    public void setDestination(GraphicElementSelectionEventListener destination) {
        _destination = destination;
    }

    public void setSource(Object source) {
        _source = source;
    }

    @Override
    public void selectionChange(GraphicElementSelectionEvent event) {
        _destination.selectionChange(_source, event);
    }

    @Override
    public void addToSelection(GraphicElementSelectionEvent event) {
        _destination.addToSelection(_source, event);
    }

    @Override
    public void clearSelection(GraphicElementSelectionEvent event) {
        _destination.clearSelection(_source, event);
    }
}
