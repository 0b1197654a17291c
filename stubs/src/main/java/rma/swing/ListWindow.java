// Stand-in for the application's editor and report windows: a plain non-modal window listing lines.
package rma.swing;

import java.util.List;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ListWindow {
    public static JFrame show(String title, List<String> lines) {
        JFrame frame = new JFrame(title);
        frame.add(new JScrollPane(new JList<>(lines.toArray(new String[0]))));
        frame.setSize(480, 320);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        System.out.println("Showing: " + title);
        return frame;
    }
}
