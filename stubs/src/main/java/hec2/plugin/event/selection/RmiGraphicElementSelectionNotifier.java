// Stand-in for the host's remote source of selections.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEventListener;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface to add or remove listeners.
 */
public interface RmiGraphicElementSelectionNotifier extends Remote {
    void addListener(GraphicElementSelectionEventListener listener) throws RemoteException;

    void removeListener(GraphicElementSelectionEventListener listener) throws RemoteException;
}
