// Stand-in for the host's listener that hands selections to a remote receiver; equal to another wrapper of the same receiver.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends each event to the remote receiver, ignoring the source argument; a RemoteException is
 * logged as a warning, not rethrown. Equality and hash follow the receiver.
 */
public class RmiSelectionWrapper implements GraphicElementSelectionEventListener, Serializable {
    private final RmiGraphicElementSelection _remote;

    public RmiSelectionWrapper(RmiGraphicElementSelection remote) {
        _remote = remote;
    }

    private interface Call {
        void run() throws RemoteException;
    }

    private void send(Call call) {
        try {
            call.run();
        } catch (RemoteException e) {
            Logger.getLogger(RmiSelectionWrapper.class.getName()).log(Level.WARNING, "Selection not delivered", e);
        }
    }

    @Override
    public void selectionChange(Object source, GraphicElementSelectionEvent event) {
        send(() -> _remote.selectionChange(event));
    }

    @Override
    public void addToSelection(Object source, GraphicElementSelectionEvent event) {
        send(() -> _remote.addToSelection(event));
    }

    @Override
    public void clearSelection(Object source, GraphicElementSelectionEvent event) {
        send(() -> _remote.clearSelection(event));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RmiSelectionWrapper && ((RmiSelectionWrapper) o)._remote.equals(_remote);
    }

    @Override
    public int hashCode() {
        return _remote.hashCode();
    }
}
