package hec2.fia.plugins.rts.server.actions;

/**
 * Shows the Individual Structure Damage Report report.
 */
public class DisplayIndividualStrucutreDamageAction extends DisplayReportAction
{
    public DisplayIndividualStrucutreDamageAction()
    {
        super("Individual Structure Damage Report");
    }
}
