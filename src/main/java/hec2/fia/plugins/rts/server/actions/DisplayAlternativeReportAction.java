package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Aggregated Consequence Damages report.
 */
public class DisplayAlternativeReportAction extends DisplayReportAction
{
    public DisplayAlternativeReportAction()
    {
        super("Aggregated Consequence Damages");
    }
}
