// Stand-in for the host's menu entry of a plug-in report.
package hec2.plugin.action;

public interface OutputElement {
    String getName();

    String getCommand();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setEventOutput(boolean eventOutput);
}
