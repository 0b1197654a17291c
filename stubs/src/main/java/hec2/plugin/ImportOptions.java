// Stand-in for the host's import options.
package hec2.plugin;

import java.io.Serializable;

public class ImportOptions implements Serializable {
}
