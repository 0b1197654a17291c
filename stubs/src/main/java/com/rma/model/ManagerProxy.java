// Stand-in for the application's handle on a project's data manager.
package com.rma.model;

import com.rma.io.RmaFile;

public class ManagerProxy {
    private final Manager _manager;

    public ManagerProxy(Manager manager) {
        _manager = manager;
    }

    public String getName() {
        return _manager.getName();
    }

    public String getDescription() {
        return _manager.getDescription();
    }

    public RmaFile getFile() {
        return _manager.getFile();
    }
}
