// Stand-in for the application's warning issuance data.
package hec2.fia.warningissuance.model;

import com.rma.model.Manager;

public class WarningIssuanceManager extends Manager {
}
