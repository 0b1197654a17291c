/*
 * Reads each alternative's results.properties from its compute run directory and lists the values,
 * keys sorted, in one window titled with the report name; subclasses only supply that name.
 * displayReport walks the alternatives in order. It skips, with a warning, any alternative without
 * RTS compute options, without a results file, or whose file fails to read. It opens the window
 * only if at least one alternative produced lines.
 */
package hec2.fia.plugins.rts.server.actions;

import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import rma.swing.ListWindow;
import rma.util.RMAIO;

/**
 * Shows one report over the results that compute wrote for each given alternative, in
 * <run directory>/fia/runs/<simulation>/<alternative>/<F part>/<time window>. An alternative
 * without results gets a warning.
 */
public abstract class DisplayReportAction
{
    private final String _reportName;

    protected DisplayReportAction(String reportName)
    {
        _reportName = reportName;
    }

    public void displayReport(OutputElement element, List<ModelAlternative> list)
    {
        List<String> lines = new ArrayList<String>();
        for (ModelAlternative ma : list)
        {
            File results = getResultsFile(ma);
            // The file is null when the compute options are not the RTS ComputeOptions, including
            // when none are set, because instanceof is false for null.
            if (results == null || !results.isFile())
            {
                RMAIO.postWarning(null, "There are no " + _reportName + " results for alternative: " + ma.getName());
                continue;
            }
            Properties values = new Properties();
            try (Reader reader = new FileReader(results))
            {
                values.load(reader);
            }
            catch (IOException ex)
            {
                RMAIO.postWarning(null, ex.getMessage());
                continue;
            }
            lines.add(ma.getName() + ":");
            // Properties keeps no order, so the TreeSet sorts the keys; for example, keys total
            // and area come out as area, then total.
            for (String key : new TreeSet<String>(values.stringPropertyNames()))
            {
                lines.add("    " + key + " = " + values.getProperty(key));
            }
        }
        // No window opens when every alternative was skipped; each skipped alternative already got
        // its own warning.
        if (!lines.isEmpty())
        {
            ListWindow.show(_reportName, lines);
        }
    }

    private static File getResultsFile(ModelAlternative ma)
    {
        if (!(ma.getComputeOptions() instanceof ComputeOptions))
        {
            return null;
        }
        ComputeOptions co = (ComputeOptions) ma.getComputeOptions();
        // Example: run directory /r, simulation "Sim 1", alternative Base and F part EVENT1RUN2
        // give /r/fia/runs/Sim 1/Base/EVENT1RUN2/<start date string>/results.properties.
        return Paths.get(co.getRunDirectory(), "fia", "runs", co.getSimulationName(), ma.getName(), co.getFpart(),
                co.getRunTimeWindow().getStartDateString(), "results.properties").toFile();
    }
}
