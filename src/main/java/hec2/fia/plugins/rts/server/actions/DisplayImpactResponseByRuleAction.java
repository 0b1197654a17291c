package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Impact Response By Rule report.
 */
public class DisplayImpactResponseByRuleAction extends DisplayReportAction
{
    public DisplayImpactResponseByRuleAction()
    {
        super("Impact Response By Rule");
    }
}
