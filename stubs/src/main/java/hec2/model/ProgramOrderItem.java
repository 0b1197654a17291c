// Stand-in for the host's entry of a program in its model order.
package hec2.model;

public class ProgramOrderItem {
    private final String _id;
    private final String _description;
    private final boolean _enabled;
    private final int _order;
    private final String _shortName;
    private final String _icon;

    public ProgramOrderItem(String id, String description, boolean enabled, int order, String shortName, String icon) {
        _id = id;
        _description = description;
        _enabled = enabled;
        _order = order;
        _shortName = shortName;
        _icon = icon;
    }
}
