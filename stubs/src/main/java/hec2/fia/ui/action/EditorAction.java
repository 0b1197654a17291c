// Stand-in for the application's editors: a window titled after the editor and the manager (and the selected item), listing what the manager holds.
package hec2.fia.ui.action;

import com.rma.model.Manager;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import rma.swing.ListWindow;

public class EditorAction extends AbstractAction {
    private final String _editorName;
    private final Manager _manager;
    protected String _selectedName;

    public EditorAction(String editorName, Manager manager) {
        super(editorName);
        _editorName = editorName;
        _manager = manager;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ListWindow.show(_editorName + " - " + _manager.getName() + (_selectedName != null ? " - " + _selectedName : ""), _manager.describe());
    }
}
