package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Life Loss report.
 */
public class DisplayLifeSimReportAction extends DisplayReportAction
{
    public DisplayLifeSimReportAction()
    {
        super("Life Loss");
    }
}
