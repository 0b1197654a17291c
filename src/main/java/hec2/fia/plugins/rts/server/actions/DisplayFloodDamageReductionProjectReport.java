package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Flood Damage Reduction Project Report report.
 */
public class DisplayFloodDamageReductionProjectReport extends DisplayReportAction
{
    public DisplayFloodDamageReductionProjectReport()
    {
        super("Flood Damage Reduction Project Report");
    }
}
