package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Flood Damage Reduction Aggregated Report report.
 */
public class DisplayFloodDamageReductionAggregatedReport extends DisplayReportAction
{
    public DisplayFloodDamageReductionAggregatedReport()
    {
        super("Flood Damage Reduction Aggregated Report");
    }
}
