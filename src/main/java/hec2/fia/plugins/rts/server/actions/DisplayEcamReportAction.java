package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the ECAM report.
 */
public class DisplayEcamReportAction extends DisplayReportAction
{
    public DisplayEcamReportAction()
    {
        super("ECAM");
    }
}
