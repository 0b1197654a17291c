// Stand-in for the application's named browser menu action.
package com.rma.client;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public class BrowserAction extends AbstractAction {
    private final String _name;
    private final Runnable _action;

    public BrowserAction(String name, String label, Runnable action) {
        super(label);
        _name = name;
        _action = action;
    }

    public String getName() {
        return _name;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _action.run();
    }
}
