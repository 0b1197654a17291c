// Stand-in for the application's compute progress listener; remote, so a host can follow a compute in the server.
package com.rma.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ComputeProgressListener extends Remote {
    void addMessage(String message) throws RemoteException;

    void addWarningMessage(String message) throws RemoteException;

    void addErrorMessage(String message) throws RemoteException;
}
