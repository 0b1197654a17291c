/*
 * Fixes the report name that DisplayReportAction uses as its window title and in its warnings.
 */
package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Critical Infrastructure report.
 */
public class DisplayCriticalInfrastructureReportAction extends DisplayReportAction
{
    public DisplayCriticalInfrastructureReportAction()
    {
        super("Critical Infrastructure");
    }
}
