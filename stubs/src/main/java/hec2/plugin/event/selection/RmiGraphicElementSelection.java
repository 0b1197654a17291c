// Stand-in for the host's remote receiver of selections.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEvent;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface; every method may throw RemoteException.
 */
public interface RmiGraphicElementSelection extends Remote {
    void selectionChange(GraphicElementSelectionEvent event) throws RemoteException;

    void addToSelection(GraphicElementSelectionEvent event) throws RemoteException;

    void clearSelection(GraphicElementSelectionEvent event) throws RemoteException;
}
