// Stand-in for the application's critical infrastructure data.
package hec2.fia.criticalinfrastructure.model;

import com.rma.model.Manager;

public class CriticalInfrastructureManager extends Manager {
}
