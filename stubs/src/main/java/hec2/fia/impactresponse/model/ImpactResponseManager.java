// Stand-in for the application's impact response data.
package hec2.fia.impactresponse.model;

import com.rma.model.Manager;

public class ImpactResponseManager extends Manager {
}
