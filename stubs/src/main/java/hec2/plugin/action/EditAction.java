// Stand-in for the host's menu entry of a plug-in action.
package hec2.plugin.action;

public interface EditAction {
    String getName();

    String getCommand();

    void setNeedsModelAlt(boolean needsModelAlt);
}
